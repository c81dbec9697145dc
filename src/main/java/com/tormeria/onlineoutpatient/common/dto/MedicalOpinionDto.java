/*
 * Attaches one free-text medical opinion to one admission. The admission is keyed by admId rather
 * than the admissionId name used in the other DTOs.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 诊疗意见
 */
@Data
public class MedicalOpinionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("诊疗意见")
    private String medicalOpinion;
}
