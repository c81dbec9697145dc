/*
 * Unchecked payment failure; neither constructor passes a code to BusinessException, so getCode
 * returns null for every instance.
 */
package com.tormeria.onlineoutpatient.core.exception;

/**
 * 支付异常：ExceptionHandle 以错误码 -10004 返回其消息
 */
public class PaymentException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public PaymentException(String message) {
        super(message);
    }

    public PaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
