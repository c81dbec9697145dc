/*
 * Two consultation confirmation states, each with a label and its stored integer, 0 not confirmed
 * and 1 confirmed; it has no static getDesc(Integer) lookup.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 问诊确认状态（inquiry_admission.consultation_status）
 */
public enum ConsultationStatusEnum {

    CONSULTATION_NOT_CONFIRMED("问诊未确认", 0),
    CONFIRMED_CONSULTATION("已确认问诊", 1);

    private final String desc;
    private final Integer value;

    ConsultationStatusEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getValue() {
        return value;
    }
}
