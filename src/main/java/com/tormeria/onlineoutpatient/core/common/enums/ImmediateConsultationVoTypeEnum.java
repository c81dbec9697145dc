/*
 * Names result types for immediate consultation with numeric codes 1 to 12, assigned in
 * declaration order so each code equals the ordinal plus one; there is no lookup from a code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @Description:即时问诊VO接口类型
 */
public enum ImmediateConsultationVoTypeEnum {

    OK(1),
    TOPAY(2),
    IN_CONSULTATION(3),
    TYPE_RETURN(4),
    WAIT_ADMISSION(5),
    BLACK(6),
    NEW_MOUNT(7),
    COMPLETED_AMOUNT(8),
    REFUN_AMOUNT(9),
    OUT_HOSPITAL(10),
    TIMEOUT_ORDER(11),
    REFUND_ORDER(12);
    ;
    private Integer value;

    private ImmediateConsultationVoTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
