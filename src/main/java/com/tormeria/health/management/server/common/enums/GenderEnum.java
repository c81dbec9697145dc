/*
 * Pairs each gender label with an integer code and converts three ways: code to label, code to
 * constant and label to code. Each lookup scans values() in order and returns null when nothing
 * matches.
 */
package com.tormeria.health.management.server.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 性别枚举
 * </p>
 *
 */
public enum GenderEnum {
    MALE("男",1),
    FEMALE("女",2);

    private String desc;
    private Integer value;

    GenderEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return this.desc;
    }

    public Integer getValue() {
        return this.value;
    }

    /**
     * 通过value获取desc
     *
     * @param value
     * @return
     */
    public static String getDesc(Integer value) {
        // Null is tested before value < 0, so the short-circuit avoids unboxing null. getDesc(2)
        // returns 女, while 0 or 3 fall through to null.
        if (value == null || value < 0) {
            return null;
        }
        for (GenderEnum admissionStatusEnum : GenderEnum.values()) {
            if (admissionStatusEnum.getValue().equals(value)) {
                return admissionStatusEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * 通过value获取实例
     *
     * @param value
     * @return
     */
    public static GenderEnum getEnum(Integer value) {
        // Uses the same guard as getDesc. getEnum(1) returns MALE, and any code other than 1 or 2
        // returns null.
        if (value == null || value < 0) {
            return null;
        }
        for (GenderEnum genderEnum : GenderEnum.values()) {
            if (genderEnum.getValue().equals(value)) {
                return genderEnum;
            }
        }
        return null;
    }

    /**
     * 根据desc获取value
     *
     * @param desc
     * @return
     */
    public static Integer getValue(String desc) {
        // StringUtils.isBlank rejects null, empty and whitespace-only labels. Any other label must
        // match exactly, so 男 gives 1.
        if (StringUtils.isBlank(desc)) {
            return null;
        }
        for (GenderEnum admissionStatusEnum : GenderEnum.values()) {
            if (admissionStatusEnum.getDesc().equals(desc)) {
                return admissionStatusEnum.getValue();
            }
        }
        return null;
    }
}
