/*
 * Request body for saving a patient's medical record: patientId, hospitalId and servType are
 * required, while every other field may be null.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 描述：病历信息传过来的参数
 *
 */
@Data
public class SavePatientDynamicMedicalReqVo {

    @ApiModelProperty(value = "患者id")
    @NotBlank(message = "患者id不能为空")
    private String patientId;

    @ApiModelProperty(value = "患者填写的病例")
    private String medicalUserFills;

    @ApiModelProperty(value = "业务类型")
    @NotNull(message = "业务类型不能为空")
    private Integer servType;

    @ApiModelProperty(value = "平台code")
    private String appCode;

    @ApiModelProperty(value = "医院ID")
    @NotBlank(message = "医院id不能为空")
    private String hospitalId;

    @ApiModelProperty(value = "疾病标签")
    private String tags;

    @ApiModelProperty(value = "病情描述")
    private String description;

    @ApiModelProperty(value = "病例详情")
    private String medicalDetail;

}
