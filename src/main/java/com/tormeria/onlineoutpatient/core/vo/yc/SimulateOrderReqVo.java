/*
 * Request body for a simulated order that extends ImmediateConsultationDTO with a visit card id, a
 * classic prescription and diagnosis details; @NotBlank rejects null, empty or whitespace-only
 * values when validation is triggered.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class SimulateOrderReqVo extends ImmediateConsultationDTO {

    /**
     * Only the card and prescription fields are constrained; icdName, indication, tcmSyndrome and
     * dosage may arrive null.
     */
    @NotBlank(message = "就诊卡id 不能为空")
    @ApiModelProperty(value = "就诊卡id")
    private String cardId;
    /**
     * 经典名方id
     */
    @NotBlank(message = "经典名方id")
    private String classicPrescriptionId;

    /**
     * 经典名方名称
     */
    @NotBlank(message = "经典名方id")
    private String classicPrescriptionName;
    /**
     * 诊断名称 多个用逗号拼接
     */
    @ApiModelProperty(value = "诊断名称 多个用逗号拼接")
    private String icdName;
    /**
     * 适应症
     */
    @ApiModelProperty(value = "适应症")
    private String indication;
    /**
     * 证型
     */
    @ApiModelProperty(value = "证型")
    private String tcmSyndrome;
    /**
     * 处方剂数
     */
    @ApiModelProperty(value = "处方剂数")
    private Long dosage;


}
