// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.login;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户中心微信授权信息查询条件
 */
@Data
public class UcWxAuthReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;

    /** 授权状态 */
    private Short status;

    /** 用户类型 */
    private Short userType;
}
