/*
 * Checked exception for invite-code failures that carries a message and, through the second
 * constructor, a wrapped cause whose stack trace stays attached.
 */
package com.tormeria.onlineoutpatient.core.exception;

/**
 * 邀请码业务异常（受检异常，由调用方捕获后转为错误响应）
 */
public class InviteCodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public InviteCodeException(String message) {
        super(message);
    }

    public InviteCodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
