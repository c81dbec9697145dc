/*
 * Checked exception for service package errors. It has only a message, so callers must catch or
 * declare it.
 */
package com.tormeria.health.management.server.common.exception;

/**
 * 服务包业务异常
 */
public class ServicepkgInfoException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServicepkgInfoException(String message) {
        super(message);
    }
}
