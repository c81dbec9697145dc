/*
 * Request holding the admission id for a case-detail query. Under bean validation, @NotBlank
 * rejects a null, empty or whitespace-only id.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * @Description 获取患者病例详情入参
 */
@Data
public class GetDoctorWebImPatientMedicalDetailVoReq {

    @NotBlank(message = "订单id不能为空")
    @ApiModelProperty(value = "订单id")
    private String admId;
}
