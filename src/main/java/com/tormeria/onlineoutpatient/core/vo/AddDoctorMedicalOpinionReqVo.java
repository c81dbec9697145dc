/*
 * Request holding admId and medical opinion text, both required when validated.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * @description:新增完善医生诊断信息查询医生病历信息/处方信息
 */
@Data
public class AddDoctorMedicalOpinionReqVo {

    /**
     * Null, empty or whitespace-only values fail validation.
     */
    @NotBlank(message = "[VISIT_ID_CANNOT_BE_EMPTY]")
    private String admId;

    @NotBlank(message = "[MEDICAL_ADVICE]")
    private String medicalOpinion;

}
