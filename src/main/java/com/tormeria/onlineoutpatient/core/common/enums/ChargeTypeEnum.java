/*
 * Holds codes 1 to 4 for how an add-on charge is computed, with lookups by code that return either
 * the description or the constant. Both lookups return null for null, negative or unknown codes.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @description： 加成费 枚举
 */
public enum ChargeTypeEnum {
    /**
     * 收费方式枚举
     */
    NONE("无加成费",1),
    PERCENT("百分比",2),
    RANGE("范围区间",3),
    CUSTOM("范围区间",4);

    private String desc;

    private Integer value;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    ChargeTypeEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public static String getDesc(final Integer value) {
        // Every code is positive, so rejecting negative values only skips the scan. For example,
        // getDesc(2) returns PERCENT's description and getDesc(5) returns null.
        if (value == null || value < 0) {
            return null;
        }

        for (ChargeTypeEnum chargeTypeEnum : values()) {
            if (value == chargeTypeEnum.getValue()) {
                return chargeTypeEnum.getDesc();
            }
        }
        return null;
    }

    public static ChargeTypeEnum getEnum(final Integer value) {
        if (value == null || value < 0) {
            return null;
        }

        for (ChargeTypeEnum chargeTypeEnum : values()) {
            if (value == chargeTypeEnum.getValue()) {
                return chargeTypeEnum;
            }
        }
        return null;
    }
}
