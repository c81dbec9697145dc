/*
 * Review states of an offline service, each with an integer code and a label: pending review (1),
 * in progress (2) and completed (3).
 */
package com.tormeria.health.management.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum OfflineServiceStatusEnum {
    /**
     * 服务状态
     */
    WAIT_REVIEW(1,"待审核"),
    GOING(2,"进行中"),
    COMPLETED(3,"已完成");


    OfflineServiceStatusEnum(int value, String display) {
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
     * Populated once by the static block below when the class loads, with one entry for each
     * distinct code 1 to 3.
     */
    private static Map<Integer, OfflineServiceStatusEnum> valueMap = new HashMap<Integer, OfflineServiceStatusEnum>();
    static {
        for (OfflineServiceStatusEnum e : OfflineServiceStatusEnum.values()) {
            valueMap.put(e.value, e);
        }
    }
}
