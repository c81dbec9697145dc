/*
 * Organ type codes, 1 general and 2 related, with labels and a static lookup from code to label.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 机构类型
 */
public enum OrganTypeEnum {

    GENERAL_ORGAN_ID("普通机构", 1),
    RELATED_ORGAN_ID("关联机构", 2);

    private final String desc;
    private final Integer value;

    OrganTypeEnum(String desc, Integer value) {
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
        // Linear scan over values(); an unknown code such as 3 checks both constants and returns
        // null.
        for (OrganTypeEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
