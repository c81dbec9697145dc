/*
 * Maps integer codes to schedule-week labels. getDesc and getEnum scan the constants in order and
 * return null for a null or unmatched code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

public enum ScheduleDateEnum {

    /**
     * The codes are not consecutive: the first three constants use 0, -1 and -2, the last three
     * use 2, 3 and 4, and no constant has 1, so getEnum(1) returns null.
     */
    LASTWEEK("上周", 0),
    UPLASTWEEK("上两周", -1),
    ONLASTWEEK("上三周", -2),
    NEXTWEEK("下周", 2),
    UPDOWNWEEK("下两周", 3),
    DOWNUNDERWEEK("下三周", 4);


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
    ScheduleDateEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public static String getDesc(final Integer value) {
        // Negative offsets such as UPLASTWEEK (-1) and ONLASTWEEK (-2) are valid through
        // getDesc and getEnum.
        if (value == null) {
            return null;
        }

        // Linear scan over values() in declaration order. The values are unique, so the first
        // match is the only match.
        for (ScheduleDateEnum scheduleDateEnum : values()) {
            if (value == scheduleDateEnum.getValue()) {
                return scheduleDateEnum.getDesc();
            }
        }
        return null;
    }

    public static ScheduleDateEnum getEnum(final Integer value) {
        if (value == null) {
            return null;
        }

        for (ScheduleDateEnum scheduleDateEnum : values()) {
            if (value == scheduleDateEnum.getValue()) {
                return scheduleDateEnum;
            }
        }
        return null;
    }
}
