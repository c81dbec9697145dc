/*
 * Holds the result of a payment or refund notification as a plain data object: a call-level status
 * (return code and message), a business result with a failure code and description, order and
 * channel identifiers, BigDecimal amounts, payment and refund times, the raw notification string
 * and its signature. Lombok generates the accessors, equals, hashCode and toString, and Jackson
 * reads and writes the date fields as text.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class ResponseNotifyRestVo {
    @ApiModelProperty(value = "返回状态码")
    private String returnCode;

    @ApiModelProperty(value = "返回状态信息")
    private String returnMsg;

    @ApiModelProperty(value = "返回业务结果码")
    private String resultCode;

    @ApiModelProperty(value = "失败业务结果码")
    private String errCode;

    @ApiModelProperty(value = "失败业务结果信息")
    private String errCodeDes;

    @ApiModelProperty(value = "支付渠道")
    private String payChannel;

    @ApiModelProperty(value = "服务编码")
    private String serviceCode;

    @ApiModelProperty(value = "平台订单号")
    private String dealTradeNo;

    @ApiModelProperty(value = "商户订单号")
    private String outTradeNo;

    /**
     * BigDecimal keeps the amount exact, so no binary floating-point rounding creeps in.
     */
    @ApiModelProperty(value = "订单金额")
    private BigDecimal totalAmount;

    /**
     * The pattern matches the text that Date.toString() produces: day-of-week and month names,
     * time, zone abbreviation and year. payTime and refundTime repeat it, so all three dates are
     * written and parsed alike.
     */
    @JsonFormat(pattern = "EEE MMM dd HH:mm:ss zzz yyyy")
    private Date updateAt;

    @JsonFormat(pattern = "EEE MMM dd HH:mm:ss zzz yyyy")
    @ApiModelProperty(value = "支付时间")
    private Date payTime;

    @ApiModelProperty(value = "支付渠道商户号")
    private String mchId;

    @ApiModelProperty(value = "支付渠道流水号")
    private String  tradeNo;

    @ApiModelProperty(value = "退款单号")
    private String  refundNo;

    @ApiModelProperty(value = "退款金额")
    private BigDecimal  refundMoney;

    @JsonFormat(pattern = "EEE MMM dd HH:mm:ss zzz yyyy")
    @ApiModelProperty(value = "退款时间")
    private Date refundTime;

    @ApiModelProperty(value = "异步通知串")
    private String notifyResultStr;

    @ApiModelProperty(value = "签名")
    private String sign;

    @ApiModelProperty(value = "应用code")
    private String applyCode;

    private String applyId;

    private String outRefundNo;

    private String mchCode;

    private String mchName;

    @ApiModelProperty(value = "附加")
    private String attach;

    @ApiModelProperty(value = "备注")
    private String remake;
}
