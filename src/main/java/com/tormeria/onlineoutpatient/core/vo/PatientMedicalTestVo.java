/*
 * Holds one patient medical entry that MyBatis-Plus maps to the inquiry_patient_dynamic_medical
 * table through @TableName, with Lombok generating accessors and Swagger describing each field.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@TableName("inquiry_patient_dynamic_medical")
public class PatientMedicalTestVo {

    private String xId;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者填写的病例")
    private String medicalUserFills;

    @ApiModelProperty(value = "业务类型")
    private Integer servType;

    @ApiModelProperty(value = "平台code")
    private String appCode;

    @ApiModelProperty(value = "医院ID")
    private String hospitalId;

    @ApiModelProperty(value = "病情描述")
    private String description;

    @ApiModelProperty(value = "病例详情")
    private String medicalDetail;

}
