/*
 * Holds one payment record. The amount is a BigDecimal, the time is a Date, and the method and
 * dealSeq are strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 订单扫码详情-支付记录
 */
@Data
public class OrderScanPaymentVO {

    private String payMethod;

    private BigDecimal payAmount;

    private Date payTime;

    private String dealSeq;
}
