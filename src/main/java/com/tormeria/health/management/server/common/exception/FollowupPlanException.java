/*
 * Checked exception for follow-up plan errors. It has a message-only constructor, so callers must
 * catch or declare it and it has no cause.
 */
package com.tormeria.health.management.server.common.exception;

/**
 * 随访计划业务异常
 */
public class FollowupPlanException extends Exception {

    private static final long serialVersionUID = 1L;

    public FollowupPlanException(String message) {
        super(message);
    }
}
