/*
 * Response for a patient case detail. It combines the patient's own answers, uploaded material,
 * the appointment slot and the filled case-template sections, all exposed through Lombok
 * accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;

import lombok.Data;

import java.util.List;

/**
 * @Description 获取患者病例详情出参
 */
@Data
public class GetDoctorWebImPatientMedicalDetailVoRes {
    @ApiModelProperty(value = "患者姓名")
    private String patientName;
    @ApiModelProperty(value = "患病时间")
    private String illnessTime;
    /**
     * Described as 0 or 1. Being an Integer, it can also be null when unset.
     */
    @ApiModelProperty(value = "是否就诊过 0代表未就诊 1代表曾就诊")
    private Integer visited;
    @ApiModelProperty(value = "病情描述")
    private String description;
    @ApiModelProperty(value = "需要咨询的问题")
    private String question;
    @ApiModelProperty(value = "疾病标签")
    private String tags;
    @ApiModelProperty(value = "上传资料")
    private List<String> medicalPictureList;
    /**
     * This is a plain String, so no JSON date formatting applies to it.
     */
    @ApiModelProperty(value = "预约日期")
    private String scheduleDate;
    /**
     * Codes per the description: 0 is morning, 1 is afternoon, 2 is all day and 3 is evening
     * clinic.
     */
    @ApiModelProperty(value = "排班类型0 上午 1下午  2 全天 3夜间门诊")
    private String scheduleRange;
    @ApiModelProperty("病例模版")
    private List<MedicalSortVo> medicalUserFills;
}
