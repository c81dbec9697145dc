/*
 * Everything a client needs to pay an unpaid order: order identity, package name, amount due, time
 * placed, payment deadline and a WeChat Pay QR code string.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class PayDetailResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单id")
    private Long orderId;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "应付金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "下单时间")
    private Date createTime;

    /**
     * This expireTime is the payment deadline, which is a different thing from the package expiry
     * carried by the order summary.
     */
    @ApiModelProperty(value = "支付截止时间")
    private Date expireTime;

    @ApiModelProperty(value = "微信支付二维码")
    private String qrCode;
}
