package com.tormeria.onlineoutpatient.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

/**
 * 运营管理后台-问诊列表返回Vo
 */
@Data
public class ResMgrWebScheduleAdmissionVo {

    /**
     * 就诊记录id
     */
    @ApiModelProperty("就诊记录id")
    private String admissionId;

    /**
     * 科室
     */
    @ApiModelProperty("科室")
    private String department;

    /**
     * 医生姓名
     */
    @ApiModelProperty("医生姓名")
    private String doctorName;

    /**
     * 患者姓名
     */
    @ApiModelProperty("患者姓名")
    private String patientName;

    /**
     * 就诊时间
     */
    @ApiModelProperty("就诊时间")
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd")
    private Date scheduleDate;

    /**
     * 就诊时间段
     */
    @ApiModelProperty("就诊时间段")
    private Integer scheduleRange;

    /**
     * 就诊状态 1待接待 2问诊中  4 6已退号   5已过期  7 8已完成 20待候诊
     */
    @ApiModelProperty("就诊状态 1待接待 2问诊中  4 6已退号   5已过期  7 8已完成 20待候诊")
    private Integer admissionStatus;

}
