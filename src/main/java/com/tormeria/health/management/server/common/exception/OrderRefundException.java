/*
 * Checked exception for order refund errors. Only a message constructor exists, so it can't wrap a
 * cause.
 */
package com.tormeria.health.management.server.common.exception;

/**
 * 订单退款业务异常
 */
public class OrderRefundException extends Exception {

    private static final long serialVersionUID = 1L;

    public OrderRefundException(String message) {
        super(message);
    }
}
