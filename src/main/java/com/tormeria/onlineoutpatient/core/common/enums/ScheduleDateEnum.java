package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @ClassName ScheduleDateEnum
 * @Description 排班周范围枚举类
 */
public enum ScheduleDateEnum {

    /**
     * The values are not week offsets in order. LASTWEEK is 0, and the two earlier weeks are
     * negative.
     */
    LASTWEEK("上周", 0),

    UPLASTWEEK("上两周", -1),

    ONLASTWEEK("上三周", -2),

    NEXTWEEK("下周", 2),

    UPDOWNWEEK("下两周", 3),

    DOWNUNDERWEEK("下三周", 4);


    private String desc;

    private Integer value;

    ScheduleDateEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * A setter on an enum changes the shared constant for the whole JVM.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * 根据索引获取枚举描述
     *
     * @param value
     * @return
     */
    public static String getDesc(Integer value) {
        // Only a null input is rejected here, so UPLASTWEEK (-1) and ONLASTWEEK (-2) can be
        // found by getDesc and getEnum.
        if (value == null) {
            return null;
        }

        for (ScheduleDateEnum scheduleDateEnum : ScheduleDateEnum.values()) {
            if (value.equals(scheduleDateEnum.getValue())) {
                return scheduleDateEnum.getDesc();
            }
        }

        return null;
    }

    /**
     * 根据索引获取枚举信息
     *
     * @param value
     * @return
     */
    public static ScheduleDateEnum getEnum(Integer value) {
        // Same guard as getDesc, so this method resolves -1 and -2 as well.
        if (value == null) {
            return null;
        }

        for (ScheduleDateEnum scheduleDateEnum : ScheduleDateEnum.values()) {
            if (value.equals(scheduleDateEnum.getValue())) {
                return scheduleDateEnum;
            }
        }
        return null;
    }
}
