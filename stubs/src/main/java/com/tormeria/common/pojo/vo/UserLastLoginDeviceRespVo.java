// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户最后登录设备
 */
@Data
public class UserLastLoginDeviceRespVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;

    /** 设备号(推送deviceToken) */
    private String deviceNumber;

    /** 设备类型 */
    private String deviceType;
}
