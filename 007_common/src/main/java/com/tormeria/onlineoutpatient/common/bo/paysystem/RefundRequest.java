package com.tormeria.onlineoutpatient.common.bo.paysystem;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 退款请求
 */
@Data
public class RefundRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("交易流水号")
    private String dealSeq;

    @ApiModelProperty("退款原因")
    private String refundReson;

    @ApiModelProperty("退款金额")
    private BigDecimal refundAmount;
}
