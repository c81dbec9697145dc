/*
 * Identifies a single service item of a package order by its id, for a usage request.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class OfflineServiceUsageReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包订单服务项id")
    private Long id;
}
