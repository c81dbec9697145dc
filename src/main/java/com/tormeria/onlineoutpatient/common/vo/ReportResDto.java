/*
 * Carries one report row of a query result: number, name, department, reporting doctor, date,
 * diagnosis and patient details. Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ReportResDto {
    @ApiModelProperty(value = "报告编号（条码号）", required = true)
    private String reportNo;

    @ApiModelProperty(value = "报告名称", required = true)
    private String reportName;

    @ApiModelProperty(value = "申请科室名称", required = true)
    private String deptName;

    @ApiModelProperty(value = "报告医生名称", required = true)
    private String reportDoctorName;

    @ApiModelProperty(value = "报告类型 1:检验报告 2检查报告", required = true)
    private String status;

    @ApiModelProperty(value = "报告时间yyyy-MM-dd HH:mm:ss", required = true)
    private String reportDate;

    /**
     * The outpatient visit number here and the inpatient number below are both optional in the
     * annotations.
     */
    @ApiModelProperty(value = "门诊就诊流水号")
    private String clinicSeq;

    @ApiModelProperty(value = "临床诊断")
    private String clinicalDiagnosis;

    @ApiModelProperty(value = "住院号")
    private String inpatientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "患者年龄")
    private String patientAge;

    @ApiModelProperty(value = "性别")
    private String gender;

}
