/*
 * Describes one payment or refund transaction with its hospital, merchant, order, amount, time and
 * patient fields. Lombok generates the accessors, and the Swagger notes list the codes for
 * business type, transaction type and channel.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class PayBillResVo {

    @ApiModelProperty(value = "医院code")
    private String organCode;

    @ApiModelProperty(value = "医院名称")
    private String organName;

    /**
     * The business code is kept as a String, while the transaction type and channel codes are
     * Integers.
     */
    @ApiModelProperty(value = "业务code" ,notes = "1: 在线挂号 2：住院 3：检查检验预约 4：在线复诊 5：在线咨询")
    private String businessCode;

    @ApiModelProperty(value = "商户号")
    private String merchantCode;

    @ApiModelProperty(value = "商户订单号")
    private String merchantOrderId;

    @ApiModelProperty(value = "交易流水号")
    private String channelFlowNo;

    /**
     * It shares channelFlowNo's description but holds the refund serial number, kept apart from
     * the payment flow number.
     */
    @ApiModelProperty(value = "交易流水号")
    private String refundSerialNumber;

    @ApiModelProperty(value = "交易时间")
    private Date transactionDate;

    /**
     * BigDecimal keeps the amount exact, avoiding floating-point rounding on money.
     */
    @ApiModelProperty(value = "交易金额")
    private BigDecimal transactionAmount;

    @ApiModelProperty(value = "主业务名称",notes = "1: 智慧就医 2：在线复诊")
    private String parentBusinessName;

    @ApiModelProperty(value = "交易类型",notes = "0:支付  2:退款")
    private Integer transactionType;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "交易渠道",notes = "1:微信 2:支付宝")
    private Integer payChannel;

    @ApiModelProperty(value = "病历号")
    private String medicalRecord;

    @ApiModelProperty(value = "订单支付时间")
    private Date orderPaymentTime;
}
