/*
 * Reports a push client's code, its device type (Android or IOS) and its user type (patient or
 * doctor). All three are free Strings with no enum checks.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class GetPushConfigurationResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "客户端编码")
    private String clientCode;

    @ApiModelProperty(value = "设备类型 Android/IOS")
    private String deviceType;

    @ApiModelProperty(value = "用户类型 patient/doctor")
    private String userType;
}
