/*
 * Request to place an order for a service package, naming the package, the app, the ordering user
 * and the patient it is for.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgOrderReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包id")
    private Long servicepkgId;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    /**
     * userId is who places the order and patientId is who receives the service. They are separate
     * fields and can differ.
     */
    @ApiModelProperty(value = "下单用户id")
    private String userId;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;
}
