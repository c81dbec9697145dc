/*
 * Holds the details of one check report sent back to the client: patient data, the ordering
 * department and doctor, ward and bed location, review and check details, diagnoses, findings,
 * result text and result images. Lombok's @Data generates the getters, setters, equals, hashCode
 * and toString, so there are no hand-written methods. The required flags only document the API; no
 * field carries a validation constraint.
 */
package com.tormeria.onlineoutpatient.common.report;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description 检查报告详情
 */
@Data
public class CheckReportDetailsRes {

    @ApiModelProperty(value = "患者姓名",required = true)
    private String patientName;

    @ApiModelProperty(value = "报告单名称",required = true)
    private String reportName;

    @ApiModelProperty("病人唯一码")
    private String patientNo;

    /**
     * The sex is a string code, "1" for male and "2" for female; no other value is rejected.
     */
    @ApiModelProperty(value = "病人性别1 男 2 女",required = true)
    private String sex;

    /**
     * The age is kept as text holding digits only, so callers must parse it, for example "35" to
     * 35.
     */
    @ApiModelProperty(value = "病人年龄 纯数字",required = true)
    private String age;

    @ApiModelProperty(value = "开单科室",required = true)
    private String deptName;

    @ApiModelProperty(value = "开单医生",required = true)
    private String doctorName;

    @ApiModelProperty(value = "护理单元",required = true)
    private String wardName;

    @ApiModelProperty(value = "床号",required = true)
    private String bed;

    @ApiModelProperty(value = "病房号",required = true)
    private String room;

    /**
     * The review date is plain text, and nothing checks its format.
     */
    @ApiModelProperty(value = "报告审核日期",required = true)
    private String authTime;

    @ApiModelProperty(value = "报告审核者",required = true)
    private String authUser;

    @ApiModelProperty("报告检查人")
    private String recUser;

    @ApiModelProperty("报告检查时间")
    private String checkDate;

    @ApiModelProperty("初步诊断")
    private String preliminaryDiagnosis;

    @ApiModelProperty("入院诊断")
    private String admissionDiagnosis;

    /**
     * The print flag is "Y" if the department has already printed the report and "N" if not.
     */
    @ApiModelProperty(value = "打印标志(报告是否已在科室打印)，Y-打印,N-未打印",required = true)
    private String print;

    @ApiModelProperty(value = "病人出生日期",required = true)
    private String patientDOB;

    /**
     * The visit type is "I" for inpatient, "O" for outpatient or "E" for emergency.
     */
    @ApiModelProperty(value = "就诊类型(I-住院，O-门诊，E-急诊)",required = true)
    private String admType;

    @ApiModelProperty(value = "检查所见",required = true)
    private String checkDesc;

    @ApiModelProperty(value = "检查结果",required = true)
    private String checkResult;

    /**
     * The image list is optional and stays null unless a setter fills it.
     */
    @ApiModelProperty(value = "检查结果图片",required = false)
    private List<String> checkImages;
}
