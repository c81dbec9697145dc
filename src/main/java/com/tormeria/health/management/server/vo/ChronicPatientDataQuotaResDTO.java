/*
 * Per-patient reading of a single metric: patient id and name, metric id, name, value and unit,
 * warning status and report time.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicPatientDataQuotaResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "指标id")
    private Integer quotaId;

    @ApiModelProperty(value = "指标名称")
    private String quotaName;

    /**
     * Kept as text like the other chronic VOs, so numeric handling needs parsing.
     */
    @ApiModelProperty(value = "指标值")
    private String quotaValue;

    @ApiModelProperty(value = "指标单位")
    private String quotaUnit;

    @ApiModelProperty(value = "预警状态 0正常 1偏低 2偏高")
    private Integer quotaStatus;

    @ApiModelProperty(value = "上报时间")
    private Date reportTime;
}
