/*
 * Four WeChat Pay trade types, each with a display text and a display string equal to the constant
 * name. The enum only carries values and offers no lookup.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 微信支付交易类型
 */
public enum WeChatPayTypeEnum {

    JSAPI("公众号/小程序支付", "JSAPI"),
    NATIVE("扫码支付", "NATIVE"),
    APP("APP支付", "APP"),
    MWEB("H5支付", "MWEB");

    private final String desc;
    private final String display;

    WeChatPayTypeEnum(String desc, String display) {
        this.desc = desc;
        this.display = display;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplay() {
        return display;
    }
}
