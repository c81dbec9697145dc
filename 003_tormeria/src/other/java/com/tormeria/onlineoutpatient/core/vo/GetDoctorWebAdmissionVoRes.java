/*
 * Response row for a doctor's outpatient admission list; Lombok generates accessors, equals,
 * hashCode and toString, and the Swagger annotations document each field.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

/**
 * 获取门诊列表返回参数
 **/
@Data
public class GetDoctorWebAdmissionVoRes {

    @ApiModelProperty("就诊Id")
    private String admId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("患者性别")
    private Integer patientGender;

    @ApiModelProperty("患者年龄")
    private Integer patientAge;

    @ApiModelProperty("门诊状态")
    private String status;

    /**
     * Serialized as yyyy-MM-dd in GMT+8, so the time is dropped and an instant at 20:00 UTC
     * appears as the following day.
     */
    @ApiModelProperty("号源日期")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private Date scheduleDate;

    @ApiModelProperty("排班类型")
    private Integer schedulerRange;

    @ApiModelProperty("诊号")
    private Integer admNo;

    /**
     * 订单号
     */
    private String orderSeq;

    @ApiModelProperty("服务类型")
    private Integer servType;
}
