// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 按业务id(医生id/患者id)查询用户id的条件
 */
@Data
public class FindUserIdReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户类型 0 患者 1 医生 */
    private Short userType;

    /** 业务id */
    private String reqId;
}
