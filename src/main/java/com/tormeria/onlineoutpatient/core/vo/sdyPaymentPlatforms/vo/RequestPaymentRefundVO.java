/*
 * Carries a refund request: the refund order number and original payment order number are
 * required, while leaving the amount null asks for a full or remaining-balance refund.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class RequestPaymentRefundVO {

    @ApiModelProperty(value = "退款订单号", required = true)
    private String refundOrdNo;
    @ApiModelProperty(value = "原支付订单号", required = true)
    private String orgPayOrdNo;
    @ApiModelProperty("退款金额 单位: 元 不填时默认整单退款或剩余可退款金额全退")
    private BigDecimal amt;
    @ApiModelProperty("退款原因")
    private String desc;
}
