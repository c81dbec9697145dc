/*
 * Defines the status codes shown for online consultation orders and derives them from two stored
 * values: an order status from OrderStatusEnum and an admission status from AdmissionStatusEnum.
 * getPatientNetinquiryOrderListVoStatus builds the patient-side code and also looks at the paid
 * amount and the schedule date, while getManagePatientNetinquiryOrderListVoStatus builds the
 * management-side code from a smaller set of cases. Both test the order status first, then the
 * admission status, and return the value of the first branch that matches, or null when none does.
 * Several constants share one desc, so only the integer value tells them apart.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.math.BigDecimal;
import java.util.Date;

public enum PatientNetinquiryOrderStatusEnum {
    /**
     * -1：已取消;1:待支付；2:已过期;3:待接诊 ；4:问诊中；5:已完成未评价
     * 12:已完成 （患者操作完成）
     * 6:已完成/已评价，7:已退款/未处理，8:已退款/已申请退款，9:已退款/医生拒绝接诊14:已退款/准入已退款
     * 10:退款中（已退款/已申请退款） 11:已完成/默认评价
     * 15:已退款/待接诊已退款
     * 16:已退款/医生停诊已退款
     * 20:待候诊
     * 21:已过期
     * 30:已拒绝
     */
    CANCEL(-1, "已取消"),
    /**
     * Values do not follow declaration order and leave gaps, for example no constant carries 13 or
     * 17 to 19, so callers must compare getValue() rather than rely on ordinal().
     */
    TOPAY(1, "待支付"),
    PAY_EXPIRED(2, "已过期"),
    TO_CONSULTATION(3, "待接诊"),
    IN_CONSULTATION(4, "咨询中"),
    /**
     * FINISH_NOT_EVALUATED, PATIENT_FINISH_NOT_EVALUATED, FINISH_EVALUATED,
     * FINISH_DEFAULT_EVALUATED and REFERRAL all show the same desc, so a display built from desc
     * alone cannot tell them apart.
     */
    FINISH_NOT_EVALUATED(5, "已完成"),
    PATIENT_FINISH_NOT_EVALUATED(12, "已完成"),
    FINISH_EVALUATED(6, "已完成"),
    ADMISSION_NOT_HANDLE(7, "已退款"),
    REQUEST_REFUND(8, "已退款"),
    REFUSE_ADMISSION(9, "已退款"),
    RETIRED_REFUND(14, "已退款"),
    REQUEST_REFUNDING(10, "退款中"),
    FINISH_DEFAULT_EVALUATED(11, "已完成"),
    /**
     * Returned for a refused admission; under a refunded order the patient mapping picks this one
     * only when the amount paid was zero.
     */
    REFUNDED_REFUSE_ZERO(30, "已拒绝"),
    TO_REPORT(20, "待候诊"),
    EXPIRED(21, "已过期"),
    TO_BE_RECEIVED_REFUND(15, "已退款"),
    DOCTOR_CLOSED_SCHEDULE_REFUND(16, "已退款"),
    REFERRAL(40, "已完成"),
    ADMIN_REFUNDED(45, "已失效"),
    PASS_NUMBER(50, "已过号");


    private Integer value;
    private String desc;

    public Integer getValue() {
        return value;
    }

    /**
     * Changing a value here also changes what both mapping methods return, since they read
     * getValue() on these constants at call time.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    PatientNetinquiryOrderStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }


    /**
     * 处理订单状态文字
     *
     * @param orderStatus
     * @param admStatus
     * @return
     */
    public static Integer getPatientNetinquiryOrderListVoStatus(Integer orderStatus, Integer admStatus, BigDecimal payAmount, Date scheduleDate) {
        // A null orderStatus matches no branch, because each test calls equals on a non-null enum
        // value, so the method returns null. For example orderStatus 6 (OrderStatusEnum.EXPIRED)
        // returns 2, and 0 (TOPAY) returns 1.
        if (OrderStatusEnum.CANCEL.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.CANCEL.getValue();
        } else if (OrderStatusEnum.TOPAY.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.TOPAY.getValue();
        } else if (OrderStatusEnum.EXPIRED.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.PAY_EXPIRED.getValue();
        } else if (OrderStatusEnum.PAID.getValue().equals(orderStatus)) {
            // This test runs before the other paid cases, so a waiting admission becomes 20 only
            // when scheduleDate is set; with a null date the remaining branches are still tried
            // against the same admStatus.
            if (null != scheduleDate && AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admStatus)) {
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
            } else if (AdmissionStatusEnum.REFERRAL.getValue().equals(admStatus) ||
                    AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admStatus) ||
                    AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFERRAL.getValue();
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue();
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue();
            } else if (AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.TO_BE_RECEIVED_REFUND.getValue();
            } else if (AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(admStatus) ||
                    AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.DOCTOR_CLOSED_SCHEDULE_REFUND.getValue();
            } else if (AdmissionStatusEnum.PASSNUMBER.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.PASS_NUMBER.getValue();
            }
        } else if (OrderStatusEnum.REFUNDED.getValue().equals(orderStatus)) {
            // Under a refunded order an admission status can map differently than under a paid
            // one: REFUNDED_REFUSE here depends on the amount, while under PAID it always gives 9.
            if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)) {
                // payAmount must be non-null when this line is reached. compareTo ignores scale,
                // so 0.00 and 0 both give 30, while 12.50 gives 9.
                if ((payAmount.compareTo(BigDecimal.ZERO) == 0)) {
                    return PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue();
                } else {
                    return PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue();
                }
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
            } else if (AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(admStatus) ||
                    AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.DOCTOR_CLOSED_SCHEDULE_REFUND.getValue();
            } else if (AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(admStatus) ||
                    AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getValue();
            }
        }
        // Orders in UNDER_WAY (2), OFF_THE_STOCKS (4) or REFUNDING (5), and any admission status
        // that no branch names, end here with null.
        return null;
    }

    /**
     *  -1：已取消;1:待支付；2:已过期;7:已退款/未处理，8:已退款/已申请退款，9:已退款/医生拒绝接诊
     *   3:待接诊 ；4:问诊中；5:已完成未评价；6:已完成/已评价
     *
     * @param orderStatus
     * @param admStatus
     * @return
     */
    public static Integer getManagePatientNetinquiryOrderListVoStatus(Integer orderStatus,Integer admStatus,String reviewsId,String reviewRemark){
        // The first three order statuses map as in the patient method; after that, paid, refunded
        // and refunding orders share one admission mapping with no amount or date checks.
        if (OrderStatusEnum.CANCEL.getValue().equals(orderStatus)){
            return PatientNetinquiryOrderStatusEnum.CANCEL.getValue();
        }else if(OrderStatusEnum.TOPAY.getValue().equals(orderStatus)){
            return PatientNetinquiryOrderStatusEnum.TOPAY.getValue();
        }else if(OrderStatusEnum.EXPIRED.getValue().equals(orderStatus)){
            return PatientNetinquiryOrderStatusEnum.PAY_EXPIRED.getValue();
        }else if(OrderStatusEnum.PAID.getValue().equals(orderStatus)
                ||OrderStatusEnum.REFUNDED.getValue().equals(orderStatus)
                ||OrderStatusEnum.REFUNDING.getValue().equals(orderStatus)){
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStatus)){
                return PatientNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue();
            }else if(AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus)){
                return PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue();
            }else if(AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)){
                // Here a refusal always gives 9 whatever was paid, unlike the patient mapping,
                // where a zero amount under a refunded order gives 30.
                return PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue();
            }else if(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStatus)){
                return PatientNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue();
            }else if(AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStatus)){
                return PatientNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue();
            }else if ((AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStatus)
                    || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus))) {
                return PatientNetinquiryOrderStatusEnum.FINISH_NOT_EVALUATED.getValue();
            } else if (AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue();
            }
        }
        // Admission statuses outside the seven listed above, such as referral or a doctor-closed
        // schedule, return null here even though the patient mapping handles them.
        return null;
    }
}
