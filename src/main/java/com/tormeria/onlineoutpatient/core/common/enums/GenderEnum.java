/*
 * Gender codes 1 and 2 with their Chinese labels; getDesc(Integer) maps a stored code back to its
 * label.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 性别
 */
public enum GenderEnum {

    MALE("男", 1),
    FEMALE("女", 2);

    private final String desc;
    private final Integer value;

    GenderEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * 根据值取描述，未知值返回 null
     */
    public static String getDesc(Integer value) {
        // Returning null before the loop means callers get null for both a missing code and an
        // unknown one such as 0.
        if (value == null) {
            return null;
        }
        for (GenderEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
