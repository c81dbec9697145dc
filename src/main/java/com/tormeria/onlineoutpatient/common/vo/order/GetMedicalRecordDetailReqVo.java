/*
 * Request carrying a medical record id, which @NotBlank validation rejects when null, empty or
 * whitespace-only.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class GetMedicalRecordDetailReqVo {

    @ApiModelProperty(value = "病历ID")
    @NotBlank
    private String medicalRecordId;
}
