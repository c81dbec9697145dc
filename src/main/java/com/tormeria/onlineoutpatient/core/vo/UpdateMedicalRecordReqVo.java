/*
 * Each field carries a Swagger ApiModelProperty label for the generated API docs. All ids are
 * strings, while servType is an Integer.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 修改病历入参：病历字段，原样转发给 sysinfo-cloud 的 patientDynamicMedical/updateMedicalNew
 */
@Data
public class UpdateMedicalRecordReqVo {

    @ApiModelProperty(value = "就诊id")
    private String admId;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "appcode")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String hospitalId;

    @ApiModelProperty(value = "科室id")
    private String deptId;

    @ApiModelProperty(value = "服务类型")
    private Integer servType;

    @ApiModelProperty(value = "病情描述")
    private String description;

    @ApiModelProperty(value = "主诉")
    private String mainSuit;

    /**
     * With "A;B" as the value, splitting on ";" yields two diagnoses, A and B; nothing in this
     * class splits or checks the value.
     */
    @ApiModelProperty(value = "初步诊断, 多个以;分隔")
    private String primaryDiagno;

    /**
     * medicalDetail and medicalUserFills are separate strings, so doctor-written and
     * patient-filled content stay distinct.
     */
    @ApiModelProperty(value = "病例详情")
    private String medicalDetail;

    @ApiModelProperty(value = "患者填写的病例")
    private String medicalUserFills;

    /**
     * tags is a single string; any inner structure is left to the caller.
     */
    @ApiModelProperty(value = "疾病标签")
    private String tags;
}
