/*
 * Push states of a follow-up order, each with an integer code and a label. A lookup from code to
 * constant is backed by a map built once when the class loads.
 */
package com.tormeria.health.management.server.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum FollowupOrderPushStatusEnum {
    /**
     * 推送状态
     */
    WAIT_PUSH(1,"待推送"),
    ALREADY_PUSH(2,"已推送"),
    CANCEL(3,"已取消");


    FollowupOrderPushStatusEnum(int value, String display) {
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

    private static Map<Integer, FollowupOrderPushStatusEnum> valueMap = new HashMap<Integer, FollowupOrderPushStatusEnum>();
    static {
        for (FollowupOrderPushStatusEnum e : FollowupOrderPushStatusEnum.values()) {
            valueMap.put(e.value, e);
        }
    }
    /**
     * 根据value 值得到枚举。
     *
     * @param value
     * @return 对应的枚举，未匹配时为null
     */
    public static FollowupOrderPushStatusEnum getByValue(Integer value) {
        // Uses a map lookup, so getByValue(2) returns ALREADY_PUSH. A null code, or any code
        // outside 1 to 3, returns null.
        return valueMap.get(value);
    }
}
