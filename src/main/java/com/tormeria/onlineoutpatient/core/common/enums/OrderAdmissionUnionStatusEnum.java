/*
 * Combines payment status and admission status into one two-digit code whose tens digit groups the
 * state: 1x unpaid or expired, 2x active or finished, 3x refunding, 4x refunded.
 * getDoctorAppStatus and getPatientAppStatus read the same OrderStatusEnum and AdmissionStatusEnum
 * values. Paid and refunded orders map by admission status, while refunding orders map only the
 * three refund causes to 3x codes. The patient variant also covers unpaid and expired orders and
 * splits finished orders by whether a review exists, the doctor variant keeps the two finish
 * causes apart, and both return null when nothing matches.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

public enum OrderAdmissionUnionStatusEnum {

    // 待支付
    TOPAY(11, "待支付"),
    // 已过期
    PAY_EXPIRED(12, "已过期"),
    // 待接待
    TO_CONSULTATION(21, "待接待"),
    // 咨询中
    IN_CONSULTATION(22, "咨询中"),
    //已完成
    FINISH_NOT_EVALUATED(23, "已完成"),
    FINISH_EVALUATED(24, "已完成"),
    FINISH_APPLY(25, "已完成"),
    FINISH_TIME_OUT(26, "已完成"),
    // 退款中
    ADMISSION_NOT_HANDLE_REFUNDING(31, "退款中"),
    REQUEST_REFUND_REFUNDING(32, "退款中"),
    REFUSE_ADMISSION_REFUNDING(33, "退款中"),
    // 已退款
    ADMISSION_NOT_HANDLE(41, "已退款"),
    REQUEST_REFUND(42, "已退款"),
    REFUSE_ADMISSION(43, "已退款");

    private Integer value;

    private String desc;


    /**
     * 根据订单状态和接诊状态判断医生端状态
     * @param paymentStatus 订单状态
     * @param admissionStatus 接诊状态
     * @return
     */
    public static Integer getDoctorAppStatus(final Integer paymentStatus, final Integer admissionStatus) {
        // Both inputs are required, and either one null returns null at once.
        if (paymentStatus == null || admissionStatus == null) {
            return null;
        }

        // Paid and refunded orders share this block. So a refunded order whose admission was
        // refused gives REFUSE_ADMISSION (43), and a refunded order still in consultation gives
        // 22.
        if (OrderStatusEnum.PAID.getValue().equals(paymentStatus) || OrderStatusEnum.REFUNDED.getValue().equals(paymentStatus)) {
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.TO_CONSULTATION.getValue();
            }

            if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.IN_CONSULTATION.getValue();
            }

            // Each finish cause keeps its own code here (26 or 25), while getPatientAppStatus
            // merges them into 23 or 24.
            if (AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.FINISH_TIME_OUT.getValue();
            }

            if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.FINISH_APPLY.getValue();
            }

            if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REFUSE_ADMISSION.getValue();
            }

            if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.ADMISSION_NOT_HANDLE.getValue();
            }

            if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REQUEST_REFUND.getValue();
            }
        }
        // For a refunding order only the three refund causes map, to 33, 31 and 32. For example,
        // REFUNDING with NOT_RECEIVED_TIME_OUT gives 31, and any other admission status, such as
        // in consultation, ends in null.
        if (OrderStatusEnum.REFUNDING.getValue().equals(paymentStatus)) {
            if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REFUSE_ADMISSION_REFUNDING.getValue();
            }

            if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.ADMISSION_NOT_HANDLE_REFUNDING.getValue();
            }

            if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REQUEST_REFUND_REFUNDING.getValue();
            }
        }

        // This method has no case for unpaid, expired or cancelled orders, so those reach null.
        return null;
    }

    /**
     * Only paymentStatus is required. A null admissionStatus fails every equals check and ends in
     * null unless the order is unpaid or expired. For example, PAID with FINISH_APPLY gives 24
     * when reviewsId is "r1" and 23 when it is blank.
     */
    public static Integer getPatientAppStatus(final Integer paymentStatus, final Integer admissionStatus, final String reviewsId) {
        if (paymentStatus == null) {
            return null;
        }

        if (OrderStatusEnum.TOPAY.getValue().equals(paymentStatus)) {
            return OrderAdmissionUnionStatusEnum.TOPAY.getValue();
        }

        if (OrderStatusEnum.EXPIRED.getValue().equals(paymentStatus)) {
            return OrderAdmissionUnionStatusEnum.PAY_EXPIRED.getValue();
        }

        if (OrderStatusEnum.PAID.getValue().equals(paymentStatus) || OrderStatusEnum.REFUNDED.getValue().equals(paymentStatus)) {
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.TO_CONSULTATION.getValue();
            }

            if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.IN_CONSULTATION.getValue();
            }

            if (AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admissionStatus) || AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admissionStatus)) {
                // StringUtils.isBlank treats null, empty and whitespace-only ids as no review,
                // where PatientNetinquiryOrderStatusEnum tests only for null.
                if (StringUtils.isBlank(reviewsId)) {
                    return OrderAdmissionUnionStatusEnum.FINISH_NOT_EVALUATED.getValue();
                } else {
                    return OrderAdmissionUnionStatusEnum.FINISH_EVALUATED.getValue();
                }
            }

            if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REFUSE_ADMISSION.getValue();
            }

            if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.ADMISSION_NOT_HANDLE.getValue();
            }

            if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REQUEST_REFUND.getValue();
            }
        }
        if (OrderStatusEnum.REFUNDING.getValue().equals(paymentStatus)) {
            if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REFUSE_ADMISSION_REFUNDING.getValue();
            }

            if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.ADMISSION_NOT_HANDLE_REFUNDING.getValue();
            }

            if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admissionStatus)) {
                return OrderAdmissionUnionStatusEnum.REQUEST_REFUND_REFUNDING.getValue();
            }
        }
        // Reached for cancelled orders, which have no case here, and for any unmatched
        // combination.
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

    OrderAdmissionUnionStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

}
