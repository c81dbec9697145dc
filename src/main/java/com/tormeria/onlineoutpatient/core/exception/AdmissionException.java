/*
 * Checked exception for admission failures that carries a message and, through the second
 * constructor, a wrapped cause whose stack trace stays attached.
 */
package com.tormeria.onlineoutpatient.core.exception;

/**
 * 就诊业务异常（受检异常，由调用方捕获后转为错误响应）
 */
public class AdmissionException extends Exception {

    private static final long serialVersionUID = 1L;

    public AdmissionException(String message) {
        super(message);
    }

    public AdmissionException(String message, Throwable cause) {
        super(message, cause);
    }
}
