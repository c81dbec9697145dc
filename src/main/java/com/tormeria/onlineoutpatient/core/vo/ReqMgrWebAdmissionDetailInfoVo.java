/*
 * Request body for an admission's detail view, whose admissionId bean validation rejects when null
 * or blank.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class ReqMgrWebAdmissionDetailInfoVo {
    @NotBlank(message = "就诊id不能为空")
    @ApiModelProperty(value = "就诊记录id")
    private String admissionId;

}
