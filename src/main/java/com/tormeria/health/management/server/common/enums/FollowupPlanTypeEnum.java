/*
 * Follow-up plan types, form (1) and health education (2), each with an integer code and a label.
 */
package com.tormeria.health.management.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum FollowupPlanTypeEnum {
    /**
     * 随访计划类型
     */
    FORM(1,"表单"),
    HEALTH_EDUCATION(2,"健康宣教");

    FollowupPlanTypeEnum(int value, String display) {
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
     * Keyed by code and filled by the static block below when the class loads. Codes 1 and 2 are
     * distinct, so each constant gets its own entry.
     */
    private static Map<Integer, FollowupPlanTypeEnum> valueMap = new HashMap<Integer, FollowupPlanTypeEnum>();
    static {
        for (FollowupPlanTypeEnum e : FollowupPlanTypeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }
}
