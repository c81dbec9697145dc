/*
 * Pairs HTTP-style status codes, stored as strings, with Chinese display messages for error
 * responses.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 错误码
 */
public enum  ErrorCodeEnum {

    ERROR_LOGIN("401", "登录失败"),
    FORBID_REQUEST("403", "禁止访问"),
    NOT_FOUND("404", "未找到请求的资源"),
    SERVER_ERROR("500", "服务内部错误"),
    NO_SUCH_METHOD("501", "服务未提供请求的方法"),
    ERROR_REQUEST_PARAM("400", "请求参数有误");
    /**
     * The code as text, for example "404" for NOT_FOUND. The constants are not listed in numeric
     * order.
     */
    String value;
    String display;

    ErrorCodeEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

};
