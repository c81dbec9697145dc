/*
 * Request body carrying a visit ID and the doctor's treatment opinion text for that visit.
 */
package com.tormeria.onlineoutpatient.core.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 添加医生诊疗意见
 */
@Data
public class AddDoctorMedicalOpinionReqVo {

    /**
     * Bean validation rejects null, empty or whitespace-only values.
     */
    @NotBlank(message = "就诊ID不能为空")
    private String admId;

    @NotBlank(message = "诊疗意见")
    private String medicalOpinion;
}
