/*
 * Lists channel codes with their display names and converts between the two. Codes are not unique,
 * since WECHAT and WX_SMALL_PROGRAM both hold "WECHAT". Every lookup returns the first match in
 * declaration order.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * @Description:渠道号码
 */
public enum ChannelCodeEnum {

    HXGYAPP("佰医汇APP", "BYHAPP"),
    WECHAT("微信", "WECHAT"),
    NOPAY("无支付", "NOPAY"),
    IOS("苹果设备", "IOS"),
    ANDROID("安卓设备", "ANDROID"),
    WX("微信小程序", "WX"),
    WX_SMALL_PROGRAM("WX", "WECHAT"),
    ZFB_SMALL_PROGRAM("ZFB", "ALIPAY"),
    WEB("web端", "WEB");

    private String desc;
    private String value;

    ChannelCodeEnum(String desc, String value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Returns the name of the first constant whose code equals the input. "WECHAT" therefore gives
     * 微信 from WECHAT, never WX from WX_SMALL_PROGRAM. Null gives null.
     */
    public static String getDesc(String value) {
        if (value == null) {
            return null;
        }
        ChannelCodeEnum[] values = ChannelCodeEnum.values();
        for (ChannelCodeEnum channelCodeEnum : values) {
            if (channelCodeEnum.getValue().equals(value)) {
                return channelCodeEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Same scan but returns the constant, so "WECHAT" resolves to WECHAT and "ALIPAY" to
     * ZFB_SMALL_PROGRAM; unknown codes give null.
     */
    public static ChannelCodeEnum getEnum(String value) {
        if (value == null) {
            return null;
        }
        ChannelCodeEnum[] values = ChannelCodeEnum.values();
        for (ChannelCodeEnum channelCodeEnum : values) {
            if (channelCodeEnum.getValue().equals(value)) {
                return channelCodeEnum;
            }
        }
        return null;
    }


    /**
     * Reverse lookup by exact name; blank input gives null. Names and codes overlap, so
     * getValue("WX") matches the name of WX_SMALL_PROGRAM and returns "WECHAT", not "WX".
     */
    public static String getValue(String desc) {
        if (StringUtils.isBlank(desc)){
            return null;
        }
        ChannelCodeEnum[] values = ChannelCodeEnum.values();
        for (ChannelCodeEnum channelCodeEnum : values) {
            if (channelCodeEnum.getDesc().equals(desc)) {
                return channelCodeEnum.getValue();
            }
        }
        return null;
    }


}
