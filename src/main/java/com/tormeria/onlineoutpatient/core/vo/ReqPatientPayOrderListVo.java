/*
 * Query for one patient's pay orders. When validated, all five fields are required.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ReqPatientPayOrderListVo {
    @NotBlank
    @ApiModelProperty("患者id")
    private String patientId;

    @NotBlank
    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("机构id")
    @NotBlank
    private String organId;

    @NotNull
    @ApiModelProperty("服务类型/2:在线门诊;17:网络门诊")
    private Integer servType;

    @NotNull
    @ApiModelProperty("订单状态/0:未支付;1:已支付")
    private Integer orderStatus;
}
