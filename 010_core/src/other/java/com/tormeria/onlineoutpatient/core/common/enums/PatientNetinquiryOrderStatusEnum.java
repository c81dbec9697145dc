/*
 * Defines the status codes shown for an online inquiry order and works one out from the order's
 * payment status (OrderStatusEnum) and its admission status (AdmissionStatusEnum). Two static
 * methods run the same checks in the same order. Cancelled, unpaid and expired orders map straight
 * across. Paid, refunded and refunding orders are resolved by admission status. The patient-side
 * method adds a waiting-for-report case for one service type, the management-side method adds a
 * default-review case, and both return null when no rule matches.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

public enum PatientNetinquiryOrderStatusEnum {
    /**
     * 订单状态枚举
     */
    CANCEL(-1,"已取消"),
    TOPAY(1,"待支付"),
    PAY_EXPIRED(2,"已过期"),
    TO_CONSULTATION(3,"待接待"),
    IN_CONSULTATION(4,"咨询中"),
    //已完成
    FINISH_NOT_EVALUATED(5,"已完成"),
    PATIENT_FINISH_NOT_EVALUATED(12,"已完成"),
    //已评价
    FINISH_EVALUATED(6,"已完成"),
    /**
     * Codes 7, 8 and 9 share one description, but each is returned for a different admission
     * status (NOT_RECEIVED_TIME_OUT, REFUNDED_APPLY, REFUNDED_REFUSE), so the value keeps the
     * cause.
     */
    ADMISSION_NOT_HANDLE(7,"已退款"),
    REQUEST_REFUND(8,"已退款"),
    REFUSE_ADMISSION(9,"已退款"),
    REQUEST_REFUNDING(10,"退款中"),
    FINISH_DEFAULT_EVALUATED(11,"已完成"),
    TO_REPORT(20,"待候诊");

    private Integer value;

    private String desc;

    public Integer getValue() {
        return value;
    }

    /**
     * Each enum constant is a single shared instance, so a value set here is seen by every caller
     * of getValue in the process.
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
     * 问诊记录页患者端订单状态判断
     * @param orderStatus
     * @param admStatus
     * @return
     */
    public static Integer getPatientNetinquiryOrderListVoStatus(Integer orderStatus,Integer admStatus,String reviewsId,Integer servType){
        // Order-level statuses are checked first, so a cancelled, unpaid or expired order never
        // looks at admStatus, servType or reviewsId. A null orderStatus fails every equals call
        // and ends in null.
        if (OrderStatusEnum.CANCEL.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.CANCEL.getValue();
        }
        if (OrderStatusEnum.TOPAY.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.TOPAY.getValue();
        }
        if(OrderStatusEnum.EXPIRED.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.PAY_EXPIRED.getValue();
        }
        // The same admission mapping applies whether the order is paid, refunded or refunding. For
        // example, a refunding order whose admission was refused gives REFUSE_ADMISSION (9), not
        // REQUEST_REFUNDING (10).
        if (OrderStatusEnum.PAID.getValue().equals(orderStatus)
                || OrderStatusEnum.REFUNDED.getValue().equals(orderStatus)
                || OrderStatusEnum.REFUNDING.getValue().equals(orderStatus)) {

            // This check runs before the other admission rules, so WAIT_ADMISSION is reported as
            // TO_REPORT (20) only when servType is NOS.
            if(ServiceTypeEnum.NOS.getValue().equals(servType) && AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admStatus)){
                return PatientNetinquiryOrderStatusEnum.TO_REPORT.getValue();
            }
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue();
            }
            if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue();
            }
            if(AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue();
            }
            if(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue();
            }
            if(AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue();
            }
            // Both finish causes count as completed. A null reviewsId gives 5 and any non-null
            // reviewsId gives 6.
            if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStatus)|| AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus)) {
                if(reviewsId == null) {
                    return PatientNetinquiryOrderStatusEnum.FINISH_NOT_EVALUATED.getValue();
                }else {
                    return PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue();
                }
            }
        }

        // Null means no rule matched, for example an unknown orderStatus or a paid order with an
        // unlisted admStatus, so callers must handle null.
        return null;
    }

    /**
     * 订单列表中订单状态判断 管理端
     * @param orderStatus
     * @param admStatus
     * @return
     */
    public static Integer getManagePatientNetinquiryOrderListVoStatus(Integer orderStatus,Integer admStatus,String reviewsId,String reviewRemark){
        // Runs the same checks as the patient-side method but has no service-type check, so
        // TO_REPORT (20) is never returned here.
        if (OrderStatusEnum.CANCEL.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.CANCEL.getValue();
        }
        if (OrderStatusEnum.TOPAY.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.TOPAY.getValue();
        }
        if (OrderStatusEnum.EXPIRED.getValue().equals(orderStatus)) {
            return PatientNetinquiryOrderStatusEnum.PAY_EXPIRED.getValue();
        }
        if (OrderStatusEnum.PAID.getValue().equals(orderStatus)
                || OrderStatusEnum.REFUNDED.getValue().equals(orderStatus)
                || OrderStatusEnum.REFUNDING.getValue().equals(orderStatus)) {
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue();
            }
            if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue();
            }
            if(AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue();
            }
            if(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue();
            }
            if(AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStatus)) {
                return PatientNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue();
            }
            if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStatus)|| AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus)) {
                // A null reviewsId is tested before the remark, so a missing review gives 5
                // whatever the remark. After that, a remark exactly equal to "defultComment"
                // (case-sensitive) gives 11, and any other remark, including null, gives 6.
                if(reviewsId == null) {
                    return PatientNetinquiryOrderStatusEnum.FINISH_NOT_EVALUATED.getValue();
                }else if("defultComment".equals(reviewRemark)) {
                    return PatientNetinquiryOrderStatusEnum.FINISH_DEFAULT_EVALUATED.getValue();
                }else {
                    return PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue();
                }
            }
        }

        return null;
    }
}
