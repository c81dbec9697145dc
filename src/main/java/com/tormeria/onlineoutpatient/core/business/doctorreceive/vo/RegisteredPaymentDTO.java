/*
 * Carries the settlement data of a registration payment: the order and third-party payment
 * numbers, fee amounts split by payer, and the settlement type and channel. Lombok's @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RegisteredPaymentDTO {

    @ApiModelProperty(value = "医疗机构订单号【必传】")
    private String medOrgOrd;

    @ApiModelProperty(value = "第三方支付流水号【必传】")
    private String ttpPaySn;

    /**
     * Amounts are strings, and the class does not check that cash, account and fund parts add up
     * to this total.
     */
    @ApiModelProperty(value = "费用总金额")
    private String feeSumamt;

    @ApiModelProperty(value = "个人现金自付")
    private String ownPayAmt;

    @ApiModelProperty(value = "个人账户支付")
    private String psnAcctPay;

    @ApiModelProperty(value = "其中基金支付")
    private String fundPay;

    @ApiModelProperty(value = "结算类型【必传】 【ALL:医保自费全部，CASH:只结现金 HI:只结医保】")
    private String setlType;

    @ApiModelProperty(value = "第三方结算方式【必传】【ALI(医保)、ALI-CASH(自费) 、WX(医保)、WX-CASH(自费)】")
    private String setlCashpayWay;

    @ApiModelProperty(value = "extData")
    private String extData;

    @ApiModelProperty(value = "留存参数")
    private String upldFeeOutPut;

    @ApiModelProperty(value = "商户订单号")
    private String paySerialNo;
}
