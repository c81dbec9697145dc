/*
 * Response row for an admission listing. It carries patient identity, outpatient status, schedule
 * slot and visit number, and Lombok supplies the accessors that Jackson uses for serialization.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.Date;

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
     * Jackson writes this as yyyy-MM-dd in GMT+8. The time of day is dropped, and the calendar day
     * follows that zone rather than the server's zone.
     */
    @ApiModelProperty("号源日期")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private Date scheduleDate;
    /**
     * This is an Integer here, while the case-detail response carries its range as a String.
     */
    @ApiModelProperty("排班类型")
    private Integer schedulerRange;
    @ApiModelProperty("诊号")
    private Integer admNo;
    private String orderSeq;
}
