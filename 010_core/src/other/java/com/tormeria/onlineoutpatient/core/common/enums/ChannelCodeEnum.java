/*
 * Names the two channels a product can come from, each with a display text and a string code, and
 * converts between code, constant and text in either direction.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * 产品来源
 */
public enum ChannelCodeEnum {

    HXGYAPP("佰医汇APP", "BYHAPP"), WECHAT("微信", "WECHAT");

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
     * Exact, case-sensitive match on the code. Null or an unknown code returns null.
     */
    public static String getDesc(String value) {
        if (value == null) {
            return null;
        }
        for (ChannelCodeEnum channelCodeEnum : ChannelCodeEnum.values()) {
            if (channelCodeEnum.getValue().equals(value)) {
                return channelCodeEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Same matching as getDesc(String), returning the constant instead of its text.
     */
    public static ChannelCodeEnum getEnum(String value) {
        if (value == null) {
            return null;
        }
        for (ChannelCodeEnum channelCodeEnum : ChannelCodeEnum.values()) {
            if (channelCodeEnum.getValue().equals(value)) {
                return channelCodeEnum;
            }
        }
        return null;
    }

    /**
     * Reverse lookup from display text to code. Null, empty or whitespace-only text returns null
     * before the scan, and the match is exact, so "微信" gives "WECHAT".
     */
    public static String getValue(String desc) {
        if (StringUtils.isBlank(desc)) {
            return null;
        }
        for (ChannelCodeEnum channelCodeEnum : ChannelCodeEnum.values()) {
            if (channelCodeEnum.getDesc().equals(desc)) {
                return channelCodeEnum.getValue();
            }
        }
        return null;
    }
}
