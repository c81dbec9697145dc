// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * IM账号: 应用编码 + 用户id
 */
@Data
public class AccountVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 (EHOS_DOCTOR / EHOS_PATIENT) */
    private String appCode;

    /** 用户id */
    private String userId;
}
