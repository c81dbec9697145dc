/*
 * Lists the admission states of a consultation, each with a display text and an integer code, and
 * looks them up by code. Codes are not contiguous: 3 is unused, RETIRED is 111 and WAIT_ADMISSION
 * is 20. Several states share one text, so a text cannot be mapped back to a single state.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

public enum AdmissionStatusEnum {

    /**
     * 待接待
     */
    TO_BE_RECEIVED("待接待", 1),
    /**
     * 咨询中
     */
    IN_CONSULTATION("咨询中", 2),//咨询中
    /**
     * 主动拒绝退款
     */
    REFUNDED_REFUSE("已退款", 4),
    /**
     * 超时未接待退款
     */
    NOT_RECEIVED_TIME_OUT("已退款", 5),
    /**
     * 已申请退款
     */
    REFUNDED_APPLY("已退款", 6),//已申请退款
    /**
     * 主动完结咨询
     */
    FINISH_APPLY("已完成", 7),//主动完结
    /**
     * 超时完结咨询
     */
    FINISH_TIME_OUT("已完成", 8),
    /**
     * 已退号
     */
    RETIRED("已退号", 111),
    /**
     * 待候诊
     */
    WAIT_ADMISSION("待候诊", 20),
    ;

    private String desc;
    private Integer value;

    AdmissionStatusEnum(String desc, Integer value) {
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
     * Scans all constants for an equal code. Null, negative or unmatched codes give null. Codes 4,
     * 5 and 6 all yield the same refunded text.
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (AdmissionStatusEnum admissionStatusEnum : AdmissionStatusEnum.values()) {
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Same checks and matching as getDesc(Integer), but returns the constant itself rather than
     * its text.
     */
    public static AdmissionStatusEnum getEnum(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (AdmissionStatusEnum admissionStatusEnum : AdmissionStatusEnum.values()) {
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum;
            }
        }
        return null;
    }

    /**
     * Translates a StatusEnum code into this enum's code by matching constants of the same name,
     * e.g. input equal to StatusEnum.FINISH_APPLY's code returns 7. No branch yields
     * NOT_RECEIVED_TIME_OUT, RETIRED or WAIT_ADMISSION, and null or unmatched input returns null.
     */
    public static Integer getStatusVo(Integer admStatus) {

        if (StatusEnum.TO_BE_RECEIVED.getValue().equals(admStatus)) {
            return TO_BE_RECEIVED.getValue();
        } else if (StatusEnum.IN_CONSULTATION.getValue().equals(admStatus)) {
            return IN_CONSULTATION.getValue();
        } else if (StatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)) {
            return REFUNDED_REFUSE.getValue();
        } else if (StatusEnum.REFUNDED_APPLY.getValue().equals(admStatus)) {
            return REFUNDED_APPLY.getValue();
        } else if (StatusEnum.FINISH_APPLY.getValue().equals(admStatus)) {
            return FINISH_APPLY.getValue();
        } else if (StatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus)) {
            return FINISH_TIME_OUT.getValue();
        } else {
            return null;
        }
    }
}
