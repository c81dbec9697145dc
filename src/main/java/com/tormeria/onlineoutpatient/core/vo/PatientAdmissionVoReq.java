/*
 * Request body naming one admission, whose id bean validation rejects when null or blank.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class PatientAdmissionVoReq {
    @NotBlank(message = "就诊ID不能为空")
    @ApiModelProperty(value = "就诊id")
    private String admId;
}
