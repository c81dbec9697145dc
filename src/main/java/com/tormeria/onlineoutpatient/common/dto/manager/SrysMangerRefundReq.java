/*
 * Management-side refund request: the order id, the amount to refund as an exact BigDecimal, and a
 * free-text reason.
 */
package com.tormeria.onlineoutpatient.common.dto.manager;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 私人医生管理端退款
 */
@Data
public class SrysMangerRefundReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("退款金额")
    private BigDecimal refundAmount;

    @ApiModelProperty("原因")
    private String reason;
}
