/*
 * Defines the order statuses shown on the doctor side and translates an admission code from
 * AdmissionStatusEnum into one of them. The translation is explicit rather than by equal numbers:
 * admission code 4 maps to REFUSE_ADMISSION (5) and 5 maps to ADMISSION_NOT_HANDLE (4). Both
 * getEnum overloads test the same codes in the same order. The two-argument form also uses the
 * order status to tell a refund in progress from a finished one when the admission code is 6.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

public enum DoctorNetinquiryOrderStatusEnum {
    /**
     * 待接诊
     */
    TO_CONSULTATION(1, "待接诊"),

    /**
     * 进行中
     */
    IN_CONSULTATION(2, "进行中"),

    /**
     * 已完成
     */
    END_CONSULTATION(3, "已完成"),

    /**
     * 已退款
     */
    ADMISSION_NOT_HANDLE(4, "已退款"),

    /**
     * 已退款
     */
    REFUSE_ADMISSION(5, "已退款"),

    /**
     * 已退款(主动)
     */
    REQUEST_REFUND(6, "已退款"),

    /**
     * 已失效
     */
    ADMIN_REFUNDED(45, "已失效"),

    /**
     * 已拒绝
     */
    ZERO_REFUSE_REFUND(30, "已拒绝"),

    /**
     * 退款中
     */
    REQUEST_REFUNDING(7, "退款中"),
    /**
     * 已退款
     */
    DOCTOR_CLOSED_SCHEDULE(16, "已退款"),

    /**
     * 已退款
     */
    TO_BE_RECEIVED_REFUND(15, "已退款"),

    /**
     * 已完成
     */
    REFERRAL(40, "已完成"),

    /**
     * 已过号
     */
    PASS_NUMBER(50, "已过号"),
    ;

    /**
     * Numeric code of this doctor-side status; several codes share one desc, such as 已退款, so only
     * this value separates them.
     */
    private Integer value;
    private String desc;

    /**
     * Tests admission codes 1, 2, 6, 4, 5, then 7 or 8, in turn and returns the matching constant.
     * Null or any other code gives null, including 9 (FINISH_APPLY_REVIEWED) and 40 (REFERRAL).
     */
    public static DoctorNetinquiryOrderStatusEnum getEnum(Integer admStautus) {
        if (admStautus == null) {
            return null;
        }
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION;
        }

        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION;
        }

        if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.REQUEST_REFUND;
        }

        if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION;
        }

        if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE;
        }

        if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStautus) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.END_CONSULTATION;
        }
        return null;
    }

    /**
     * Returns null if either argument is null, even for admission codes whose result does not
     * depend on the order status; otherwise maps exactly like the one-argument form.
     */
    public static DoctorNetinquiryOrderStatusEnum getEnum(Integer admStautus, Integer orderStatus) {
        if (admStautus == null || orderStatus == null) {
            return null;
        }
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION;
        }

        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION;
        }

        // Only this branch reads the order status: if it equals the value of
        // OrderStatusEnum.REFUNDING, the result is REQUEST_REFUNDING (7), otherwise REQUEST_REFUND
        // (6).
        if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStautus)) {
            if (OrderStatusEnum.REFUNDING.getValue().equals(orderStatus)) {
                return REQUEST_REFUNDING;
            }
            return DoctorNetinquiryOrderStatusEnum.REQUEST_REFUND;
        }

        if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION;
        }

        if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE;
        }

        if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStautus) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStautus)) {
            return DoctorNetinquiryOrderStatusEnum.END_CONSULTATION;
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private DoctorNetinquiryOrderStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
