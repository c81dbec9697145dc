/*
 * Ways to book an offline appointment, by phone (1) or online (2), each with an integer code and a
 * label.
 */
package com.tormeria.health.management.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum OfflineAppointmentMethodEnum {
    /**
     * 预约方式
     */
    PHONE(1,"电话预约"),
    ONLINE(2,"线上预约");

    OfflineAppointmentMethodEnum(int value, String display) {
        this.value = value;
        this.display = display;
    }

    private Integer value;
    private String display;

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Keyed by code and filled once by the static block below when the class loads. The two codes
     * are distinct, so each constant has one entry.
     */
    private static Map<Integer, OfflineAppointmentMethodEnum> valueMap = new HashMap<Integer, OfflineAppointmentMethodEnum>();
    static {
        for (OfflineAppointmentMethodEnum e : OfflineAppointmentMethodEnum.values()) {
            valueMap.put(e.value, e);
        }
    }
}
