/*
 * Mixes order-side and visit-side status codes in one enum, told apart by the orderStatus flag,
 * and offers two lookups. getDesc(Integer) reads only visit-side entries and hands codes it lacks
 * to AdmissionStatusEnum. getPatientVoStatus turns an order code plus a visit code into the single
 * status a patient sees. It first tests the order code, and only for paid or refund orders does
 * the visit code decide. Both lookups compare with Integer.equals against other enums' values.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 订单与就诊的综合状态：TOPAY/PAID/REFUNDED/EXPIRED 为订单状态，其余为就诊（接诊）状态，
 * 取值分别与 {@link OrderStatusEnum}、{@link AdmissionStatusEnum} 一致
 */
public enum StatusEnum {

    /**
     * Order-side values overlap visit-side ones: PAID and TO_BE_RECEIVED are both 1, and EXPIRED
     * and REFUNDED_APPLY are both 6. A value therefore names a constant only together with
     * orderStatus.
     */
    TOPAY("未支付", 0, true),
    PAID("已支付", 1, true),
    REFUNDED("已退费", 3, true),
    EXPIRED("已过期", 6, true),

    TO_BE_RECEIVED("待接诊", 1, false),
    IN_CONSULTATION("进行中", 2, false),
    /**
     * Codes 4, 5 and 6 share the desc 已退款, and 7, 8 and 9 share 已完成, so a desc cannot be mapped
     * back to a single value.
     */
    REFUNDED_REFUSE("已退款", 4, false),
    NOT_RECEIVED_TIME_OUT("已退款", 5, false),
    REFUNDED_APPLY("已退款", 6, false),
    FINISH_APPLY("已完成", 7, false),
    FINISH_TIME_OUT("已完成", 8, false),
    FINISH_APPLY_REVIEWED("已完成", 9, false);

    private final String desc;

    private final Integer value;

    /**
     * true：订单状态；false：就诊状态
     */
    private final boolean orderStatus;

    StatusEnum(String desc, Integer value, boolean orderStatus) {
        this.desc = desc;
        this.value = value;
        this.orderStatus = orderStatus;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getValue() {
        return value;
    }

    public boolean isOrderStatus() {
        return orderStatus;
    }

    /**
     * 就诊状态描述：先取本枚举的就诊状态，其余就诊状态取 {@link AdmissionStatusEnum}
     */
    public static String getDesc(Integer value) {
        if (value == null) {
            return null;
        }
        // Order-side entries are skipped, so 1 yields the visit text 待接诊 rather than 已支付 from
        // PAID, and 6 yields 已退款 rather than 已过期.
        for (StatusEnum e : values()) {
            if (!e.orderStatus && value.equals(e.value)) {
                return e.desc;
            }
        }
        // Visit codes this enum does not list, such as 3, are resolved by AdmissionStatusEnum.
        return AdmissionStatusEnum.getDesc(value);
    }

    /**
     * 患者端展示状态（取值同 {@link PatientNetinquiryOrderStatusEnum}）
     *
     * @param orderStatus 订单状态
     * @param admStatus   就诊状态
     * @return 展示状态，无对应时为 null
     */
    public static Integer getPatientVoStatus(Integer orderStatus, Integer admStatus) {
        // Cancelled, unpaid and expired orders map straight to a patient status whatever admStatus
        // holds.
        if (OrderStatusEnum.CANCEL.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.CANCEL.getValue();
        }
        if (OrderStatusEnum.TOPAY.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.TOPAY.getValue();
        }
        if (OrderStatusEnum.EXPIRED.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.PAY_EXPIRED.getValue();
        }
        // For a paid order the visit code chooses the shown status. Several codes collapse into
        // one: FINISH_APPLY and FINISH_TIME_OUT both show as finished-not-evaluated, and the three
        // referral codes all show as REFERRAL. A visit code not listed here drops out of this
        // block.
        if (OrderStatusEnum.PAID.getValue().equals(orderStatus)) {
            if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.TO_REPORT.getValue();
            } else if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue();
            } else if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue();
            } else if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStatus)
                    || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.FINISH_NOT_EVALUATED.getValue();
            } else if (AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue();
            } else if (AdmissionStatusEnum.REFERRAL.getValue().equals(admStatus)
                    || AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admStatus)
                    || AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFERRAL.getValue();
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue();
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue();
            } else if (AdmissionStatusEnum.PASSNUMBER.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.PASS_NUMBER.getValue();
            }
        }
        // Refunded and refunding orders share one table. Refusal refunds show the same as in the
        // paid branch, while the timeout and pass-number refunds all collapse to
        // ADMISSION_NOT_HANDLE.
        if (OrderStatusEnum.REFUNDED.getValue().equals(orderStatus)
                || OrderStatusEnum.REFUNDING.getValue().equals(orderStatus)) {
            if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue();
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue();
            } else if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStatus)
                    || AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().equals(admStatus)
                    || AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue();
            } else if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue();
            } else if (AdmissionStatusEnum.RETIRED.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.RETIRED_REFUND.getValue();
            } else if (AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.TO_BE_RECEIVED_REFUND.getValue();
            } else if (AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(admStatus)
                    || AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.DOCTOR_CLOSED_SCHEDULE_REFUND.getValue();
            } else if (AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(admStatus)
                    || AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getValue();
            }
        }
        // Any pair not matched above yields null, so callers must handle a missing patient status.
        return null;
    }
}
