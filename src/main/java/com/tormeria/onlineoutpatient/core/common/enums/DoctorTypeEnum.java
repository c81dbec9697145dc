/*
 * Receiving doctor type, stored 1 for personal or 2 for team, with a static getDesc mapping a
 * stored value to its label.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 接诊医生类型：个人 / 团队
 */
public enum DoctorTypeEnum {

    PERSONAL("个人", 1),
    TEAM("团队", 2);

    private final String desc;
    private final Integer value;

    DoctorTypeEnum(String desc, Integer value) {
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
        // Scans constants in declaration order; getDesc(2) returns the team label, while
        // getDesc(3) matches none and falls through to null.
        for (DoctorTypeEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
