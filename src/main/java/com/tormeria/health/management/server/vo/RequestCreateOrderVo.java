/*
 * Request to create a payment order. It names the app, hospital, merchant, business system and
 * service codes, then the order serial, amount, description, channel, WeChat openId and user.
 */
package com.tormeria.health.management.server.vo;

import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class RequestCreateOrderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String hospitalId;

    @ApiModelProperty(value = "商户编码")
    private String mchCode;

    @ApiModelProperty(value = "业务系统编码")
    private String bizSysSeq;

    @ApiModelProperty(value = "服务编码")
    private String serviceCode;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    /**
     * totalAmount is an exact BigDecimal. This request names the amount totalAmount, while the
     * order replies call it payAmount.
     */
    @ApiModelProperty(value = "支付金额")
    private BigDecimal totalAmount;

    @ApiModelProperty(value = "商品描述")
    private String subject;

    @ApiModelProperty(value = "支付渠道")
    private String payChannel;

    @ApiModelProperty(value = "微信openId")
    private String openId;

    @ApiModelProperty(value = "用户id")
    private String userId;
}
