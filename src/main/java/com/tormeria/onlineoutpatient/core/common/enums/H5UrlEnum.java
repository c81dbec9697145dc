/*
 * Relative page paths for H5 links, one message-detail page, where getValue returns the path to
 * join onto a base address.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * H5 页面地址（相对路径，前端域名由调用方拼接的链接打开）
 */
public enum H5UrlEnum {

    MESSAGE("消息详情", "/pages/message/message");

    private final String desc;
    private final String value;

    H5UrlEnum(String desc, String value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }
}
