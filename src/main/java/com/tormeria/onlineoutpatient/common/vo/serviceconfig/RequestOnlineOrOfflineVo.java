/*
 * Request body that sets one doctor, in a given hospital, department and app, online or offline
 * through officeStatus, with the service configuration sent as a single string.
 */
package com.tormeria.onlineoutpatient.common.vo.serviceconfig;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the fields, so none are
 * written by hand.
 */
@Data
public class RequestOnlineOrOfflineVo {
    //医生id
    @ApiModelProperty(value = "医生id")
    private String doctorId;
    //医院id
    @ApiModelProperty(value = "医院id")
    private String hospitalId;
    //科室id
    @ApiModelProperty(value = "科室id")
    private String deptId;

    @ApiModelProperty(value = "AppCode")
    private String appCode;
    //上下线状态：1上线，-1下线
    @ApiModelProperty(value = "上下线状态：1上线，-1下线")
    private Integer officeStatus;
    //服务配置信息
    @ApiModelProperty(value = "服务配置信息")
    private String serviceConfig;
}
