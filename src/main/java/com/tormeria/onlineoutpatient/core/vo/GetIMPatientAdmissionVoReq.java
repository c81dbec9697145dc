/*
 * Request body for looking up a doctor's patient admissions. Bean validation rejects a null, empty
 * or whitespace-only doctorId, while the admission id and patient name carry no constraint and may
 * be left unset.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class GetIMPatientAdmissionVoReq {


    @ApiModelProperty(value = "医生id")
    @NotBlank(message = "医生id不能为空")
    private String doctorId;

    @ApiModelProperty(value = "就诊id")
    private String admId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;



}
