/*
 * Two user kinds, coded 0 for patient and 1 for doctor. getDesc(Integer) maps a code back to its
 * text by a scan of values().
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 用户类型
 */
public enum UserTypeEnum {

    PATIENT("患者", 0),
    DOCTOR("医生", 1);

    private final String desc;
    private final Integer value;

    UserTypeEnum(String desc, Integer value) {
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
        // A null code or an unknown code such as 2 returns null.
        for (UserTypeEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
