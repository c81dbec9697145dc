/*
 * A yes/no flag coded 0 (FORBID, 否) and 1 (ALLOW, 是). getDesc(Integer) turns a stored flag back
 * into its text.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 是否
 */
public enum WhetherEnum {

    FORBID("否", 0),
    ALLOW("是", 1);

    private final String desc;
    private final Integer value;

    WhetherEnum(String desc, Integer value) {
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
        if (value == null) {
            return null;
        }
        // Any value other than 0 or 1 returns null rather than defaulting to 否.
        for (WhetherEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
