/*
 * Services a service package can contain, with codes 1 to 6 running from online follow-up visits
 * and follow-up plans to a custom service, each with an integer code and a label.
 */
package com.tormeria.health.management.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum ServicepkgServiceEnum {
    /**
     * 服务包服务
     */
    ONLINE_INQUIRY(1,"在线复诊"),
    FOLLOWUP_PLAN(2,"随访计划"),
    TELEPHONE_INQUIRY(3,"电话问诊"),
    HEALTH_EDUCATION(4,"健康宣教"),
    OFFLINE_SERVICE(5,"绿色通道"),
    CUSTOMER_SERVICE(6,"自定义服务");

    ServicepkgServiceEnum(int value, String display) {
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
     * Filled once by the static block below when the class loads. Codes 1 to 6 are distinct, so
     * each of the six constants gets one entry.
     */
    private static Map<Integer, ServicepkgServiceEnum> valueMap = new HashMap<Integer, ServicepkgServiceEnum>();
    static {
        for (ServicepkgServiceEnum e : ServicepkgServiceEnum.values()) {
            valueMap.put(e.value, e);
        }
    }
}
