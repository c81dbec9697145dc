/*
 * Response pairing admId with medicalOpinion; Lombok @Data supplies accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 *  @description:完善医生诊断信息查询医生病历信息/处方信息出参
 */
@Data
public class DoctorMedicalOpinionVoRes {

    @ApiModelProperty("就诊Id")
    private String admId;

    /**
     * The non-blank rule applies only if something validates this object.
     */
    @NotBlank(message = "诊疗意见")
    private String medicalOpinion;

}
