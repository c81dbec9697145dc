/*
 * Payment result for an order, keyed by the order serial number, with the payment platform's
 * transaction serial, the channel, the amount, the time and the resulting order status.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class OrderPayCallback implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "支付平台交易流水")
    private String dealSeq;

    @ApiModelProperty(value = "支付渠道")
    private String payChannel;

    /**
     * BigDecimal keeps the amount as an exact decimal, which avoids binary floating-point rounding
     * on money.
     */
    @ApiModelProperty(value = "支付金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "支付时间")
    private Date payTime;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;
}
