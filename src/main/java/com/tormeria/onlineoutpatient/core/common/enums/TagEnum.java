/*
 * Two tag kinds coded 1 and 2. getDesc(Integer) scans values() and returns the text of the
 * matching code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 病历标签类型
 */
public enum TagEnum {

    DOCTOR("医生标签", 1),
    PATIENT("患者标签", 2);

    private final String desc;
    private final Integer value;

    TagEnum(String desc, Integer value) {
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
        // The comparison uses boxed equals, so an unknown code such as 3 returns null instead of
        // throwing.
        for (TagEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
