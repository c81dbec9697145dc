/*
 * Request naming a hospital and a service type; both fields carry Bean Validation constraints that
 * apply when a caller validates it.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * @description: 获取有接诊的医生
 **/
@Data
public class DoctorHaveServiceReqVo {
    @ApiModelProperty("医院id")
    @NotBlank(message = "医院id不能为空")
    private String hospitalId;
    @ApiModelProperty("服务类型")
    @NotNull(message = "服务类型不能为空")
    private Integer servType;
}
