/*
 * Maps cloud HIS consultation status codes to a short status label and a longer description, with
 * static lookups by code. The codes are unique (1, 20, 30, 40, 45, 46, 50, 99), so each lookup has
 * at most one match. Several codes share a label, so getDesc alone cannot tell the three cancel
 * states apart, while getDisplay can.
 */
package com.tormeria.onlineoutpatient.core.common.enums.cloudHis;

import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;

/**
 * @Description: 云his问诊信息状态
 */
public enum CloudHisAdmissionStatusEnum {
    /**
     * 待接诊
     */
    TO_BE_RECEIVED("待接诊",1,"医生待接诊"),
    /**
     * 就诊中
     */
    TREATNENTED("就诊中",20,"医生已接诊"),
    /**
     * 已完成
     */
    FINISH("已完成",30,"医生已完成问诊"),
    /**
     * 已取消
     */
    DOCTOR_CANCEL("已取消",40, "医生已取消问诊"),

    /**
     * 已取消
     */
    PATIENT_CANCEL("已取消",45,"患者已取消问诊"),

    /**
     * 已取消
     */
    OTHER_CANCEL("已取消",46,"其他操作已取消问诊"),
    /**
     * 退诊
     */
    RETIRMENT("就诊中",50, "退诊"),
    /**
     * 已归档
     */
    ARCHIVED("已归档", 99,"归档"),
    ;

    /**
     * 状态
     */
    private String desc;

    /**
     * 值
     */
    private Integer value;
    /**
     * 描述
     */
    private String display;

    CloudHisAdmissionStatusEnum(String desc, Integer value, String display) {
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
     * Null and negative codes return null before the scan, and an unknown code also returns null.
     * For example, getDesc(40) and getDesc(45) both return 已取消.
     */
    public static String getDesc(Integer value) {
        if (value == null){
            return null;
        }
        if (value < 0){
            return null;
        }
        for (CloudHisAdmissionStatusEnum e : CloudHisAdmissionStatusEnum.values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }

    /**
     * Uses the same guards as getDesc. getDisplay(45) returns 患者已取消问诊, which separates it from
     * codes 40 and 46.
     */
    public static String getDisplay(Integer value) {
        if (value == null){
            return null;
        }
        if (value < 0){
            return null;
        }
        for (CloudHisAdmissionStatusEnum e : CloudHisAdmissionStatusEnum.values()) {
            if (value.equals(e.getValue())) {
                return e.getDisplay();
            }
        }
        return null;
    }

    /**
     * Applies the same null and negative guards, then returns the AdmissionStatusEnum constant
     * whose getValue equals the code, or null if none does.
     */
    public static AdmissionStatusEnum getEnum(Integer value) {
        if (value == null){
            return null;
        }
        if (value < 0){
            return null;
        }
        for (AdmissionStatusEnum e : AdmissionStatusEnum.values()) {
            if (value.equals(e.getValue())) {
                return e;
            }
        }
        return null;
    }
}
