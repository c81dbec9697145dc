/*
 * Pinned state of a doctor label, stored 0 or 1, with a static lookup from stored value to label.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 医生标签置顶状态
 */
public enum DoctorLabelEnum {

    NO_STICK("未置顶", 0),
    STICK("置顶", 1);

    private final String desc;
    private final Integer value;

    DoctorLabelEnum(String desc, Integer value) {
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
        for (DoctorLabelEnum e : values()) {
            // Calling equals on the argument compares Integer values, so any boxed 1 matches STICK
            // whichever instance it is.
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
