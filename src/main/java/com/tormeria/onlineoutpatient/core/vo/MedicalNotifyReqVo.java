/*
 * Holds the insurance payment order id, payment token and follow-up visit order id of a payment
 * notification, with Lombok accessors and no validation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MedicalNotifyReqVo {

    @ApiModelProperty(value = "医保支付订单号")
    private String payOrdId;

    @ApiModelProperty(value = "支付token")
    private String payToken;

    @ApiModelProperty(value = "复诊订单号")
    private String orderId;
}
