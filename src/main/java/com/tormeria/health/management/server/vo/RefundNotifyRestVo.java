/*
 * Refund result notification for an order, with the order serial number, refund serial, amount,
 * time and outcome.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class RefundNotifyRestVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "退款流水")
    private String refundSeq;

    @ApiModelProperty(value = "退款金额")
    private BigDecimal refundAmount;

    @ApiModelProperty(value = "退款时间")
    private Date refundTime;

    /**
     * resultCode is a plain string whose documented values are SUCCESS and FAIL, and nothing here
     * restricts it to those.
     */
    @ApiModelProperty(value = "退款结果 SUCCESS/FAIL")
    private String resultCode;
}
