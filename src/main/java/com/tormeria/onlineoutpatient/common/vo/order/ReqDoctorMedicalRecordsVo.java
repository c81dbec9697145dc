/*
 * Request pairing a doctor id with a patient id; each field is @NotBlank, so validation reports a
 * separate message for each missing or blank id.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class ReqDoctorMedicalRecordsVo {

    @ApiModelProperty(value = "医生ID")
    @NotBlank(message = "医生的id不能为空")
    private String doctorId;

    @ApiModelProperty(value = "患者ID")
    @NotBlank(message = "患者的id不能为空")
    private String patientId;
}
