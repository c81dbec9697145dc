/*
 * Carries a refund request against an earlier payment order, with an optional reason, notify URL
 * and cashier details; Lombok @Data supplies the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PaymentRefundVO {

    @ApiModelProperty(value = "退款订单号", required = true)
    private String refundOrdNo;

    @ApiModelProperty(value = "原支付订单号", required = true)
    private String orgPayOrdNo;

    @ApiModelProperty(value = "商户号[前置机读取配置文件，无需传递]")
    private String merNo;

    /**
     * As an Integer this can be null despite required = true, and the description reads null as a
     * full or remaining refund.
     */
    @ApiModelProperty(value = "退款金额 单位: 分 不填时默认整单退款或剩余可退款金额全退", required = true)
    private Integer amt;

    @ApiModelProperty(value = "退款原因")
    private String desc;

    @ApiModelProperty(value = "退款异步通知url")
    private String notifyUrl;

    @ApiModelProperty(value = "收款员工号")
    private String cashierNo;

    @ApiModelProperty(value = "收款员工姓名")
    private String cashierName;
}
