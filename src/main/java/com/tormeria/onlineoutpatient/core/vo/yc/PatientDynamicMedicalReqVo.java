/*
 * Request object describing one patient visit for a medical-record call. It carries the visit,
 * patient, department, doctor and hospital identifiers, plus the complaint, case details,
 * diagnoses, tags, description and question. Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PatientDynamicMedicalReqVo {


    @ApiModelProperty(value = "就诊id")
    private String admId;

    /**
     * These institution fields start with preset values, so a field the caller never sets is still
     * sent with its default rather than null.
     */
    @ApiModelProperty(value = "appcode")
    private String appCode = "YCRMYY";

    @ApiModelProperty(value = "科室id")
    private String deptId = "181232";

    @ApiModelProperty(value = "科室名称")
    private String deptName = "中医科";

    @ApiModelProperty(value = "医生姓名")
    private String doctorName = "李华";

    @ApiModelProperty(value = "医院id")
    private String hospitalId = "110";

    @ApiModelProperty(value = "医院名称")
    private String hospitalName = "";

    @ApiModelProperty(value = "主诉")
    private String mainSuit;

    @ApiModelProperty(value = "病例详情")
    private String medicalDetail;

    @ApiModelProperty(value = "病例详情")
    private String medicalUserFills;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    /**
     * Several diagnosis names share this one string, joined by commas.
     */
    @ApiModelProperty(value = "诊断名称 多个用逗号拼接")
    private String primaryDiagno;

    @ApiModelProperty(value = "服务类型  2 咨询  3 复诊")
    private Integer servType=5;

    @ApiModelProperty(value = "疾病标签")
    private String tags;

    @ApiModelProperty(value = "病情描述")
    private String description;

    @ApiModelProperty(value = "咨询问题")
    private String question;
}
