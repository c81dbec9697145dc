/*
 * Metric setting: id, name and unit, plus lower and upper warning limits held as text rather than
 * numbers.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicQuotaResVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "指标id")
    private Integer id;

    @ApiModelProperty(value = "指标名称")
    private String quotaName;

    @ApiModelProperty(value = "指标单位")
    private String quotaUnit;

    /**
     * Because the limits are strings, they must be parsed before being compared with a reading
     * value.
     */
    @ApiModelProperty(value = "预警下限")
    private String quotaLowerLimit;

    @ApiModelProperty(value = "预警上限")
    private String quotaUpperLimit;
}
