/*
 * Per-patient summary: identity, last report time, number of alarms, and a list of metric readings
 * described as the latest per metric.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicPatientDataResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "最近上报时间")
    private Date lastReportTime;

    @ApiModelProperty(value = "预警次数")
    private Integer alarmCount;

    /**
     * Elements are ChronicDataVO, which carry no patient fields because the patient is given at
     * this level.
     */
    @ApiModelProperty(value = "各指标最新数据")
    private List<ChronicDataVO> dataList;
}
