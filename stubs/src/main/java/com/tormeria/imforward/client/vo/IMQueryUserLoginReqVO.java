// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * IM登录信息查询条件
 */
@Data
public class IMQueryUserLoginReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 */
    private String appCode;

    /** 用户id */
    private String userId;
}
