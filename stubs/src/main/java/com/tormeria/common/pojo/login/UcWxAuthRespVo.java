// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.login;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户中心微信授权信息
 */
@Data
public class UcWxAuthRespVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;

    /** 微信openId */
    private String wxOpenid;
}
