/*
 * Holds one lab report's header, the patient, the ordering department and doctor, the ward
 * location, specimen handling and review, and a list of detail rows in datas. Every scalar field
 * is a String, so codes, ages and timestamps arrive as text, and this class does no parsing or
 * validation.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class LisReportListRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("报告单名称")
    private String reportName;

    @ApiModelProperty("报告单编号")
    private String reportNo;

    @ApiModelProperty("病人唯一码")
    private String patientNo;

    /**
     * Compare sex against the text codes listed in its label, not against integers.
     */
    @ApiModelProperty("病人性别 1 男 2 女")
    private String sex;

    /**
     * Age is text, so convert it before doing any arithmetic.
     */
    @ApiModelProperty("病人年龄")
    private String age;

    @ApiModelProperty("开单科室")
    private String deptName;

    @ApiModelProperty("开单医生")
    private String doctorName;

    @ApiModelProperty("护理单元")
    private String wardName;

    @ApiModelProperty("床号")
    private String bed;

    @ApiModelProperty("病房号")
    private String room;

    @ApiModelProperty("标本名称")
    private String specName;

    /**
     * Receive, review and collection times are Strings; parse them before ordering them.
     */
    @ApiModelProperty("标本接收时间")
    private String recTime;

    @ApiModelProperty("标本接收者")
    private String recUser;

    @ApiModelProperty("报告审核时间")
    private String authTime;

    @ApiModelProperty("报告审核者")
    private String authUser;

    @ApiModelProperty("标本采集时间")
    private String colTime;

    /**
     * A String flag, so code must compare it against the listed letters exactly.
     */
    @ApiModelProperty("打印标志 Y-打印,N-未打印")
    private String print;

    @ApiModelProperty("病人出生日期")
    private String patientDOB;

    @ApiModelProperty("就诊类型(I-住院，O-门诊，E-急诊)")
    private String admType;

    @ApiModelProperty("初步诊断")
    private String preliminaryDiagnosis;

    @ApiModelProperty("入院诊断")
    private String admissionDiagnosis;

    /**
     * Detail rows; null unless set, since no list is created by default.
     */
    @ApiModelProperty("明细信息")
    private List<LisReportListResData> datas;

}
