/*
 * Maps payment types between a name value and a numeric-string display code in both directions by
 * scanning the three constants.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 *  描述： 支付方式 枚举类
 **/
public enum PayTypeEnums {
    WECHAT("WECHAT","15"),
    ALIPAY("ALIPAY","19"),
    CASH("CASH","1");

    private static Map<String, PayTypeEnums> valueMap = new HashMap<>();
    static {
        // Enum static initializers run after every constant exists, so values() is complete here
        // and each value becomes a map key.
        for (PayTypeEnums direction : values()) {
            valueMap.put(direction.value, direction);
        }
    }
    private String value;
    private String display;

    PayTypeEnums(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public static String getDisplay(String value) {
        for (PayTypeEnums direction : values()) {
            // Calling equals on the constant's own value means a null argument matches nothing and
            // the method returns null.
            if (direction.value.equals(value)) {
                return direction.display;
            }
        }
        return null;
    }
    public static String getValue(String display) {
        for (PayTypeEnums direction : values()) {
            // Example: getValue("19") matches ALIPAY and returns "ALIPAY"; the display codes are
            // distinct, so this reverse lookup is unambiguous.
            if (direction.display.equals(display)) {
                return direction.value;
            }
        }
        return null;
    }



}
