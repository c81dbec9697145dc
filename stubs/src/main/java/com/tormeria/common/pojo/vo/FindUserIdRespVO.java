// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 业务id对应的用户id
 */
@Data
public class FindUserIdRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务id */
    private String reqId;

    /** 用户id */
    private String userId;
}
