/*
 * Request to pay for a registration: card, patient, schedule and appointment ids, the fee, pay
 * channel and merchant order number, optional medical-insurance split and settlement data, plus
 * the embedded payment confirmation; Lombok generates accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 *  支付挂号请求
 */
@Data
public class PayRegistrationReq {

    @ApiModelProperty(value = "就诊卡号", required = true)
    private String cardNo;

    @ApiModelProperty(value = "患者id", required = true)
    private String patientId;

    @ApiModelProperty(value ="排班id")
    private String scheduleId;

    @ApiModelProperty(value ="预约编号", required = true)
    private String appointId;

    @ApiModelProperty(value ="预约时间")
    private String appointDate;

    @ApiModelProperty(value ="金额", required = true)
    private String regFee;

    /**
     * A free string; channels other than WECHAT, ALIPAY and CCB are not rejected here.
     */
    @ApiModelProperty(value ="支付渠道 微信: WECHAT 支付宝: ALIPAY 建设银行: CCB", required = true)
    private String payChannel;

    @ApiModelProperty(value ="商户订单号", required = true)
    private String flowNo;

    @ApiModelProperty(value ="医保个人账户支付")
    private String medicalPersonPay;

    @ApiModelProperty(value ="医保统筹账户支付")
    private String medicalSocietyPay;

    @ApiModelProperty(value ="个人自付")
    private String ownPay;

    @ApiModelProperty(value ="医保结算id")
    private String payOrdId;

    @ApiModelProperty(value ="医保结算信息-查询医保服务6301")
    private String medicareDetail;

    /**
     * Because PayRegistrationMsg compares by identity, two requests are equal only if they share
     * this object or both hold null.
     */
    @ApiModelProperty(value ="确认返回信息", required = true)
    private PayRegistrationMsg respMsg;

}
