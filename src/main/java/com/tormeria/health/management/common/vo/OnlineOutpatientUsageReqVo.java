/*
 * Request body of the usage-count calls. It carries only the service package order id whose
 * online-consultation count is deducted or returned.
 */
package com.tormeria.health.management.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class OnlineOutpatientUsageReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包订单id")
    private Long id;
}
