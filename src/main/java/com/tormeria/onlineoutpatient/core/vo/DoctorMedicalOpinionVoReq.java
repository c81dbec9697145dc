/*
 * Request with admId and medicalOpinion; each must be non-blank under Bean Validation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * @description:完善医生诊断信息查询医生病历信息/处方信息入参
 */
@Data
public class DoctorMedicalOpinionVoReq {

    @NotBlank(message = "就诊ID不能为空")
    private String admId;

    /**
     * Whitespace-only text also fails.
     */
    @NotBlank(message = "诊疗意见")
    private String medicalOpinion;

}
