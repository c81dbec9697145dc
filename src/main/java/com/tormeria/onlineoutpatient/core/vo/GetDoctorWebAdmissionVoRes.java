/*
 * Response row for a doctor's web view of one admission, combining visit, order, department,
 * patient and schedule fields; Lombok generates its accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

@Data
public class GetDoctorWebAdmissionVoRes {
    /**
     * 转诊记录
     */

    private Integer inReferral;
    /**
     * 就诊记录iD
     */
    @ApiModelProperty("就诊Id")
    private String admId;

    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 科室ID
     */
    private String deptId;

    private String deptName;

    /**
     * 患者ID
     */
    private String patientId;

    private String organId;

    /**
     * 患者姓名
     */
    @ApiModelProperty("患者姓名")
    private String patientName;
    /**
     * 患者性别
     */
    @ApiModelProperty("患者性别")
    private Integer patientGender;
    /**
     * 患者年龄
     */
    @ApiModelProperty("患者年龄")
    private Integer patientAge;
    /**
     * 就诊状态
     */
    @ApiModelProperty("门诊状态")
    private String status;
    /**
     * 号源日期
     */
    @ApiModelProperty("号源日期")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private Date scheduleDate;
    /**
     * 排班类型
     */
    @ApiModelProperty("排班类型")
    private Integer schedulerRange;
    /**
     * 诊号
     */
    @ApiModelProperty("诊号")
    private Integer admNo;
    private String orderSeq;

    /**
     * 服务类型
     */
    @ApiModelProperty("服务类型")
    private Integer servType;
    /**
     * 就诊开始时间
     */
    @ApiModelProperty("就诊开始时间")
    private Date startTime;

}
