/*
 * Holds three separate integer constants, each with display text: a hospital type, a fully-booked
 * count and a purchase count.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 医院类型、
 * 可用号源是否约满、
 * 购买数量
 */
public enum SubscribeEnum {

    /**
     * 互联网医院
     */
    ORGAN_TYPE(2, "互联网医院"),

    /**
     * 可用号源已经约满
     */
    AVAILABLE_COUNT(0, "可用号源已经约满"),

    /**
     * 购买数量
     */
    BUY_COUNT(1, "购买数量");


    private Integer value;
    private String display;

    SubscribeEnum(int value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Built once by the static block below and keyed by value. The values 2, 0 and 1 are distinct,
     * so each constant keeps its own entry.
     */
    private static Map<Integer, SubscribeEnum> valueMap = new HashMap<>();

    static {
        for (SubscribeEnum e : SubscribeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

}
