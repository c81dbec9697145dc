/*
 * Wraps a list of metric warning settings into one object, each with its id, name, unit and lower
 * and upper limits.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicQuotaUpdateResVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "指标预警设置")
    private List<ChronicQuotaResVO> quotaList;
}
