/*
 * Carries one report's patient, order and specimen header fields plus its detail rows as an API
 * response object. Lombok's @Data generates the getters, setters, equals, hashCode and toString,
 * and the Swagger annotations only describe each field in the generated API docs.
 */
package com.tormeria.onlineoutpatient.common.report;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ReportDetailRes {
    @ApiModelProperty("患者姓名")
    private String patientName;
    @ApiModelProperty(value = "报告单名称", required = true)
    private String reportName;
    @ApiModelProperty(value = "病人唯一码", required = true)
    private String patientNo;
    /**
     * Sex, age and the times are plain strings, so the codes, digit-only ages and date formats
     * named in the descriptions are not checked here, and required = true only marks the field in
     * the docs.
     */
    @ApiModelProperty(value = "病人性别 1 男 2 女", required = true)
    private String sex;
    @ApiModelProperty(value = "病人年龄 纯数字", required = true)
    private String age;
    @ApiModelProperty(value = "开单科室", required = true)
    private String deptName;
    @ApiModelProperty(value = "开单医生", required = true)
    private String doctorName;
    @ApiModelProperty(value = "护理单元", required = true)
    private String wardName;
    @ApiModelProperty(value = "床号", required = true)
    private String bed;
    @ApiModelProperty(value = "病房号", required = true)
    private String room;
    @ApiModelProperty(value = "标本名称，如血清", required = false)
    private String specName;
    @ApiModelProperty(value = "标本接收时间 yyyy-MM-dd HH:mm:ss\n", required = true)
    private String recTime;
    @ApiModelProperty(value = "标本接收者", required = true)
    private String recUser;
    @ApiModelProperty("报告审核时间")
    private String authTime;
    @ApiModelProperty(value = "报告审核者", required = true)
    private String authUser;
    @ApiModelProperty(value = "标本采集时间 yyyy-MM-dd HH:mm:ss\n", required = true)
    private String colTime;
    @ApiModelProperty("打印标志(报告是否已在科室打印)，Y-打印,N-未打印")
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
     * Holds the detail rows; the field has no default, so it stays null until set.
     */
    @ApiModelProperty(value = "响应对象列表，记录明细信息",required = true)
    private List<ReportDetailData> datas;

}
