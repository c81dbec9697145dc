/*
 * Turns an admission status code from AdmissionStatusEnum into the status shown for a doctor's
 * consultation order. The two getEnum overloads share one mapping. The two-argument form also
 * reads an OrderStatusEnum code, so it can tell a refund still in progress from a finished one.
 * This enum's own codes differ from the admission codes they map from, e.g. admission 4 gives
 * REFUSE_ADMISSION, whose code is 5, so results must not be compared with the input number.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

public enum DoctorNetinquiryOrderStatusEnum {

    /**
     * 待接诊状态（同意就诊，已支付）
     */
    TO_CONSULTATION(1, "待接待"),
    /**
     * 问诊中状态
     */
    IN_CONSULTATION(2, "咨询中"),
    /**
     * 已完成状态
     */
    END_CONSULTATION(3, "已完成"),
    /**
     * 就诊超时，就诊不成功（已退款）状态
     */
    ADMISSION_NOT_HANDLE(4, "已退款"),
    /**
     * 就诊未接受的已退款状态
     */
    REFUSE_ADMISSION(5, "已退款"),
    /**
     * 已就诊的，就诊已申请退款状态
     */
    REQUEST_REFUND(6, "已退款"),

    /**
     * 退款中的
     */
    REQUEST_REFUNDING(7, "退款中");

    /**
     * Maps admission 1 to TO_CONSULTATION, 2 to IN_CONSULTATION, 6 to REQUEST_REFUND, 4 to
     * REFUSE_ADMISSION, 5 to ADMISSION_NOT_HANDLE, and 7 or 8 to END_CONSULTATION. Null, 111, 20
     * and unknown codes give null. REQUEST_REFUNDING is never returned by this overload.
     */
    public static DoctorNetinquiryOrderStatusEnum getEnum(Integer admStautus) {
        if (admStautus == null){
            return null;
        }
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStautus)){
            return TO_CONSULTATION;
        }else if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStautus)){
            return IN_CONSULTATION;
        }else if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStautus)){
            return REQUEST_REFUND;
        }else if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStautus)){
            return REFUSE_ADMISSION;
        }else if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStautus)){
            return ADMISSION_NOT_HANDLE;
        }else if(AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStautus) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStautus)){
            return END_CONSULTATION;
        }
        return null;
    }

    /**
     * Same mapping, but both arguments must be non-null, even though orderStatus matters only for
     * admission 6.
     */
    public static DoctorNetinquiryOrderStatusEnum getEnum(Integer admStautus,Integer orderStatus) {
        if (admStautus == null || orderStatus == null){
            return null;
        }
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admStautus)){
            return TO_CONSULTATION;
        }else if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStautus)){
            return IN_CONSULTATION;
        }else if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admStautus)){
            // For example, admission 6 with order status 5 (REFUNDING) gives REQUEST_REFUNDING,
            // code 7. With order status 3 it gives REQUEST_REFUND, code 6.
            if(OrderStatusEnum.REFUNDING.getValue().equals(orderStatus)){
                return REQUEST_REFUNDING;
            }else{
                return REQUEST_REFUND;
            }
        }else if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admStautus)){
            return REFUSE_ADMISSION;
        }else if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admStautus)){
            return ADMISSION_NOT_HANDLE;
        }else if(AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStautus) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStautus)){
            return END_CONSULTATION;
        }
        return null;
    }

    /**
     * 状态值
     */
    private Integer value;
    /**
     * 状态描述
     */
    private String desc;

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

    DoctorNetinquiryOrderStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
