/*
 * Request naming a visit by its id; @NotBlank rejects a null, empty or blank id with its message.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class ReqDoctorMedicalRecordsInfoVo {

    @ApiModelProperty(value = "就诊ID")
    @NotBlank(message = "就诊id不能为空")
    private String admId;
}
