/*
 * Holds the refund order number and merchant number of a refund result as strings with
 * Lombok-generated accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 退款结果VO
 */
@Data
public class PaymentResultRefundVO {

    @ApiModelProperty(value = "退款订单号", required = true)
    private String refundOrdNo;

    @ApiModelProperty(value = "商户号", required = true)
    private String merNo;
}
