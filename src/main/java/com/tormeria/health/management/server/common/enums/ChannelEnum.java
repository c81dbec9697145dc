/*
 * Ties each client channel to a channel code and a display label, and looks up a label by code.
 * User and doctor apps share the codes IOS and ANDROID.
 */
package com.tormeria.health.management.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum ChannelEnum {
    /**
     * 渠道(WECHAT:微信, IOS:IOS APP, ANDROID:ANDROID APP, MANAGER:管理端)
     */
    USER_APPLETS("WECHAT","用户端小程序"),
    USER_IOS("IOS","用户端IOS"),
    USER_ANDROID("ANDROID","用户端Android"),
    MANAGER("MANAGER","管理端"),
    DOCTOR_IOS("IOS","医生端IOS"),
    DOCTOR_ANDROID("ANDROID","医生端Android");

    private String value;
    private String display;

    ChannelEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Built once when the class loads. For a repeated code the later constant overwrites the
     * earlier one, so IOS maps to DOCTOR_IOS.
     */
    private static Map<String, ChannelEnum> valueMap = new HashMap<String, ChannelEnum>();

    static {
        for (ChannelEnum e : ChannelEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * 根据value值得到显示名称。
     *
     * @param value
     * @return 显示名称，未匹配时为null
     */
    public static String getDisplay(String value) {
        // Declaration order decides repeated codes, so getDisplay("IOS") returns the label of
        // USER_IOS. A null or unknown code returns null.
        for (ChannelEnum e : ChannelEnum.values()) {
            if (e.value.equals(value)) {
                return e.display;
            }
        }
        return null;
    }
}
