/*
 * Confirmation shown after a package order is paid: order id and serial, package, doctor and
 * hospital names, amount paid, payment time and status.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgPaySuccessResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单id")
    private Long orderId;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "医生姓名")
    private String servicerName;

    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    /**
     * payAmount is the amount actually paid, as an exact BigDecimal, and payTime is a nullable
     * Date.
     */
    @ApiModelProperty(value = "支付金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "支付时间")
    private Date payTime;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;
}
