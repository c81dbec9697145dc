/*
 * Follow-up lifecycle statuses with integer codes 1 to 4 and labels: waiting to start, in
 * progress, finished and refunded.
 */
package com.tormeria.health.management.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum FollowupStatusEnum {
    /**
     * 待开始
     */
    WAIT_FOLLOWUP(1,"待开始"),
    /**
     * 随访中
     */
    ON_FOLLOWUP(2,"随访中"),
    /**
     * 已结束
     */
    FINISH_FOLLOWUP(3,"已结束"),
    /**
     * 已退款
     */
    REFUND_FOLLOWUP(4,"已退款");

    FollowupStatusEnum(int value, String display) {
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
     * Filled when the class loads by the static block below. The four codes are distinct, so every
     * constant gets its own entry.
     */
    private static Map<Integer, FollowupStatusEnum> valueMap = new HashMap<Integer, FollowupStatusEnum>();
    static {
        for (FollowupStatusEnum e : FollowupStatusEnum.values()) {
            valueMap.put(e.value, e);
        }
    }
}
