/*
 * Unchecked exception whose message can be filled from a {} template by Hutool StrUtil.format,
 * optionally carrying an error code that getCode reads back.
 */
package com.tormeria.onlineoutpatient.core.exception;

import cn.hutool.core.util.StrUtil;

/**
 * 业务异常：消息可带 {} 占位符，按顺序以参数填充；由 ExceptionHandle 转为错误响应
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private String code;

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String template, Object... params) {
        super(StrUtil.format(template, params));
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Any two-String call lands here rather than in the varargs template constructor, so a first
     * argument containing {} is treated as a template ("No order {}", "A1" gives "No order A1",
     * code null); otherwise it is kept as the code.
     */
    public BusinessException(String code, String message) {
        super(StrUtil.contains(code, "{}") ? StrUtil.format(code, message) : message);
        this.code = StrUtil.contains(code, "{}") ? null : code;
    }

    public String getCode() {
        return code;
    }
}
