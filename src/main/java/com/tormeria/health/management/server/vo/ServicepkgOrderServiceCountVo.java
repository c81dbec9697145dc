/*
 * Service use counters for an order, holding total uses and uses spent; for example, 4 and 1 leave
 * 3 remaining.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgOrderServiceCountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "总服务次数")
    private Integer sumCount;

    @ApiModelProperty(value = "已使用次数")
    private Integer useCount;
}
