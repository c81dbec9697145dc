/*
 * Reply after an order is placed, giving its id, serial number, amount due and initial status.
 */
package com.tormeria.health.management.server.vo;

import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgOrderResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单id")
    private Long orderId;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    /**
     * payAmount is an exact BigDecimal that can be passed to the payment step unchanged.
     */
    @ApiModelProperty(value = "应付金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;
}
