/*
 * Carries one outpatient registration record as a response bean, grouping registration, patient,
 * fee and clinical-note fields, with the prescriptions and merged report for that visit nested
 * inside. Lombok's @Data generates the accessors, equals, hashCode and toString over every field.
 * No field is validated or derived here, so callers must fill and reconcile the overlapping fields
 * themselves.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class RegisteredRecordResVo {
    @ApiModelProperty(value = "挂号流水号")
    private String clinicNO;
    @ApiModelProperty(value = "挂号科室名称")
    private String deptName;
    @ApiModelProperty(value = "科室")
    private String deptCode;
    @ApiModelProperty(value = "医生编码")
    private String doctCode;
    @ApiModelProperty(value = "挂号医生名称")
    private String doctName;
    /**
     * Kept as text, while regToDate holds a Date; nothing in this class keeps the two in step.
     */
    @ApiModelProperty(value = "挂号时间")
    private String regDate;
    @ApiModelProperty(value = "病案号")
    private String cardNo;
    @ApiModelProperty(value = "看诊序号")
    private String seeNo;
    @ApiModelProperty(value = "年龄")
    private String age;
    @ApiModelProperty(value = "患者姓名")
    private String name;
    @ApiModelProperty(value = "性别")
    private String sex;
    @ApiModelProperty(value = "费用类别")
    private String pactName;
    /**
     * All fee amounts are strings, so callers must parse them before summing or comparing.
     */
    @ApiModelProperty(value = "总费")
    private String totalFee;
    @ApiModelProperty(value = "挂号费")
    private String regFee;
    @ApiModelProperty(value = "诊疗费")
    private String clinceFee;
    @ApiModelProperty(value = "基金费")
    private String pubFee;
    @ApiModelProperty(value = "自费")
    private String ownFee;
    @ApiModelProperty(value = "地址")
    private String address;
    @ApiModelProperty(value = "诊断信息")
    private String diagnose;
    @ApiModelProperty(value = "主诉")
    private String mainSuit;
    @ApiModelProperty(value = "现病史")
    private String currentHistory;
    @ApiModelProperty(value = "既往病史")
    private String pastHistory;
    @ApiModelProperty(value = "诊疗建议")
    private String advice;
    @ApiModelProperty(value = "his返回")
    private List<PrescriptionsNewVo> prescriptionsVo;
    @ApiModelProperty(value = "挂号时间格式转换")
    private Date regToDate;
    @ApiModelProperty(value = "甲院挂号时间-----乙院的在his-front已转成regDate")
    private String admDate;
    /**
     * docName and doctorName both sit beside doctName as further doctor-name slots, each labelled
     * for the first hospital.
     */
    @ApiModelProperty(value = "挂号医生名称-甲院")
    private String docName;
    @ApiModelProperty(value = "挂号医生名称-甲院")
    private String doctorName;
    @ApiModelProperty(value = "乙院检验检查列表合并")
    private ReportRes reportRes;
    @ApiModelProperty(value = "乙院就诊记录ID")
    private String admId;
    @ApiModelProperty(value = "乙院患者ID")
    private String patientId;
}
