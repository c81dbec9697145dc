/*
 * Defines every admission status with a numeric code, a short status label and a longer
 * explanation, and resolves stored codes back to labels or constants. Codes are unique, but they
 * are neither contiguous nor in declaration order. Several constants share one label, so the three
 * static lookups always match on the code, never on the label. FINISHED groups the codes 7, 8, 9,
 * 40, 41 and 42, which count as an ended visit, referrals included.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.List;

public enum AdmissionStatusEnum {

    CANCEL("已取消", 0, "患者未支付订单"),

    TO_BE_RECEIVED("待接诊", 1, "医生未接诊"),

    IN_CONSULTATION("进行中", 2, "就诊正在进行中"),

    REFUNDED_REFUSE("已退款", 4, "已退款，医生拒绝接诊"),

    NOT_RECEIVED_TIME_OUT("已退款", 5, "已退款，医生超时未接诊"),

    REFUNDED_APPLY("已退款", 6, "已退款，医生主动取消"),

    FINISH_APPLY("已完成", 7, "已结束就诊，患者未评价"),

    FINISH_TIME_OUT("已完成", 8, "已结束就诊，患者未评价"),

    FINISH_APPLY_REVIEWED("已完成", 9, "已结束就诊，患者已评价"),

    RETIRED("已退款", 111, "已退款，等待候诊患者主动取消"),

    DOCTOR_CLOSED_SCHEDULE("已退款", 112, "已退款，医生停诊"),

    DOCTOR_CLOSED_WATING_SCHEDULE("已退款", 113, "已退款，医生停诊"),

    REFUNDED_REFUSE_ZERO("已拒绝", 30, "医生超时未接诊"),

    WAIT_ADMISSION("待候诊", 20, "患者未候诊"),
    WAIT_REFUND("待退款", 116, "医生停诊，等待退款"),

    EXPIRED("已过期", 10, "已退款，患者超时未候诊"),

    TO_BE_RECEIVED_REFUND("已退款", 15, "已退款，等待接诊患者主动取消"),

    REFERRAL("已完成", 40, "已转诊，医生已转诊"),

    REFERRAL_MANAGER("已完成", 41, "已转诊，管理员转诊"),

    PASSNUMBER("已过号", 50, "患者已过号"),

    PASSNUMBER_REFUND_ZERO("已退款", 114, "患者过号"),

    PASSNUMBER_REFUND("已退款", 115, "已退款，患者过号"),
    ADMIN_REFUNDED("已失效", 45, "已退款，管理员取消"),

    ADMIN_REFUNDED_ADMISSION("已失效", 46, "已退款，管理员取消"),

    REFERRAL_MANAGER_FINISH("已完成", 42, "医生已转诊"),
    ;


    /**
     * Short status label shared by many constants; codes 4, 5, 6 and 111, for instance, all read
     * 已退款, so the label alone cannot identify a status.
     */
    private String desc;
    /**
     * Stored code and the only key that the static lookups compare, using equals.
     */
    private Integer value;
    /**
     * Longer explanation; FINISH_APPLY and FINISH_TIME_OUT share one text, so this cannot stand in
     * for the code either.
     */
    private String display;

    AdmissionStatusEnum(String desc, Integer value, String display) {
        this.desc = desc;
        this.value = value;
        this.display = display;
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

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * 已结束（含转诊）的就诊状态
     */
    public static final List<Integer> FINISHED = List.of(FINISH_APPLY.getValue(), FINISH_TIME_OUT.getValue(),
            FINISH_APPLY_REVIEWED.getValue(), REFERRAL.getValue(), REFERRAL_MANAGER.getValue(), REFERRAL_MANAGER_FINISH.getValue());

    /**
     * Scans all constants for an equal code; null, negative and unmatched codes give null. For
     * example, 5 returns 已退款, the same as 4, 6 or 111.
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        AdmissionStatusEnum[] values = AdmissionStatusEnum.values();
        for (AdmissionStatusEnum admissionStatusEnum : values) {
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Same scan as getDesc but returns the explanation, which separates statuses whose labels
     * match; code 3 has no constant and yields null.
     */
    public static String getDisplay(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        AdmissionStatusEnum[] values = AdmissionStatusEnum.values();
        for (AdmissionStatusEnum admissionStatusEnum : values) {
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum.getDisplay();
            }
        }
        return null;
    }

    /**
     * Resolves a code to its constant under the same rules, so callers must handle null for codes
     * such as 3 or -1.
     */
    public static AdmissionStatusEnum getEnum(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        AdmissionStatusEnum[] values = AdmissionStatusEnum.values();
        for (AdmissionStatusEnum admissionStatusEnum : values) {
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum;
            }
        }
        return null;
    }
}
