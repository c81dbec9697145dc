// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户第三方唯一标识查询条件
 */
@Data
public class UserUniqueIdentifyReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 标识类型 (2 支付宝) */
    private Integer type;

    /** 用户id */
    private String userId;

    /** 用户类型 */
    private Integer userType;
}
