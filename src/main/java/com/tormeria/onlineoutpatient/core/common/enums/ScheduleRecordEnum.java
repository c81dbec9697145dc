/*
 * Holds two code sets for schedule records in one enum: time-of-day slots valued 0 to 3, and
 * record states valued 1 to 3. getDesc and getEnum scan the constants in declaration order and
 * return the first one whose value matches. A value shared by a slot and a state therefore always
 * resolves to the time slot.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @ClassName ScheduleRecordEnum
 * @Description 排班记录相关枚举类
 */
public enum ScheduleRecordEnum {

    /**
     * 全天
     */
    DAY("全天", 0),

    /**
     * 上午
     */
    MORNING("上午", 1),

    /**
     * 下午
     */
    AFTERNOON("下午", 2),

    /**
     * 晚上
     */
    EVENING("晚上", 3),

    /**
     * 正常
     */
    NORMAL("正常", 1),

    /**
     * 停诊
     */
    TINGZHEN("停诊", 2),

    /**
     * 复诊
     */
    VISIT("复诊", 3);


    private String desc;

    private Integer value;

    ScheduleRecordEnum(String desc, Integer value) {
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

    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * 通过值获取枚举中的描述
     *
     * @param value
     * @return
     */
    public static String getDesc(Integer value) {
        // Null and negative values return null without scanning, and no constant has a negative
        // value.
        if (value == null || value < 0) {
            return null;
        }

        for (ScheduleRecordEnum scheduleRecordEnum : ScheduleRecordEnum.values()) {
            if (value.equals(scheduleRecordEnum.getValue())) {
                return scheduleRecordEnum.getDesc();
            }
        }

        return null;
    }

    /**
     * 通过值获取枚举类型
     *
     * @param value
     * @return
     */
    public static ScheduleRecordEnum getEnum(Integer value) {
        if (value == null || value < 0) {
            return null;
        }

        // Example: getEnum(2) checks DAY and MORNING, then stops at AFTERNOON. TINGZHEN, also 2,
        // is never returned, so callers that need a state constant must reference it directly.
        for (ScheduleRecordEnum scheduleRecordEnum : ScheduleRecordEnum.values()) {
            if (value.equals(scheduleRecordEnum.getValue())) {
                return scheduleRecordEnum;
            }
        }
        return null;
    }


}
