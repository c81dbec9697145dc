// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户最后登录设备查询条件
 */
@Data
public class UserLastLoginDeviceReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;

    /** 用户类型 0 患者 1 医生 */
    private Short userType;
}
