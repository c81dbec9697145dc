/*
 * Lists admission statuses as constants that each pair a unique integer code with a short label
 * (desc) and a longer text (display). Three static lookups scan the constants for a code and
 * return the label, the text or the constant itself, giving null for null, negative or unknown
 * codes. Codes are neither contiguous nor in declaration order, and both labels and texts repeat
 * across constants, so only the integer identifies a status.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @description:接诊状态枚举
 */
public enum AdmissionStatusEnum {
    /**
     * Code 0 is a real status, so the lookups' guard must stay a strict "below zero" check or this
     * constant becomes unreachable.
     */
    CANCEL("已取消",0,"患者未支付订单"),
    TO_BE_RECEIVED("待接诊",1,"医生未接诊"),
    IN_CONSULTATION("进行中",2,"就诊正在进行中"),
    REFUNDED_REFUSE("已退款", 4,"已退款，医生拒绝接诊"),
    NOT_RECEIVED_TIME_OUT("已退款", 5,"已退款，医生超时未接诊"),
    REFUNDED_APPLY("已退款", 6,"已退款，医生主动取消"),
    FINISH_APPLY("已完成", 7,"已结束就诊，患者未评价"),
    FINISH_TIME_OUT("已完成", 8,"已结束就诊，患者未评价"),
    FINISH_APPLY_REVIEWED("已完成", 9,"已结束就诊，患者已评价"),
    RETIRED("已退款", 111,"已退款，等待问诊患者主动取消"),
    DOCTOR_CLOSED_SCHEDULE("已退款", 112,"已退款，医生停诊"),
    DOCTOR_CLOSED_WATING_SCHEDULE("已退款", 113,"已退款，医生停诊"),
    REFUNDED_REFUSE_ZERO("已拒绝", 30,"医生超时未接诊"),
    WAIT_ADMISSION("待问诊", 20,"等待到达预约问诊时间"),
    EXPIRED("已过期", 10,"已退款，患者超时未进入问诊"),
    TO_BE_RECEIVED_REFUND("已退款", 15,"已退款，等待接诊患者主动取消"),
    REFERRAL("已完成", 40,"已转诊，医生已转诊"),
    REFERRAL_MANAGER("已完成", 41,"已转诊，管理员转诊"),
    PASSNUMBER("已过号",50,"患者已过号"),
    PASSNUMBER_REFUND_ZERO("已退款",114,"患者过号"),
    PASSNUMBER_REFUND("已退款",115,"已退款，患者过号"),
    ADMIN_REFUNDED("已失效",45,"已退款，管理员取消"),
    ADMIN_REFUNDED_ADMISSION("已失效",46,"已退款，管理员取消"),
    REFERRAL_MANAGER_FINISH("已完成", 42,"医生已转诊");

    /**
     * 状态描述
     */
    private String desc;
    /**
     * 实际值
     */
    private Integer value;
    /**
     * 显示文案
     */
    private String display;

    private AdmissionStatusEnum(String desc, Integer value, String display) {
        this.desc = desc;
        this.value = value;
        this.display = display;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * These setters change the single shared constant for every caller in the JVM, and the static
     * lookups then match against the changed fields.
     */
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
     * 根据实际状态获取对应描述
     */
    public static String getDesc(Integer value){
        // Example: getDesc(3) passes this guard but matches no constant and returns null, while
        // getDesc(5) returns the label of NOT_RECEIVED_TIME_OUT.
        if(value==null||value<0){
            return null;
        }
        AdmissionStatusEnum[] values = AdmissionStatusEnum.values();
        for (AdmissionStatusEnum admissionStatusEnum: values){
            // equals compares the numbers, not the boxed objects, so an Integer from any source
            // matches; if two codes ever collided, the first constant in declaration order would
            // win.
            if(value.equals(admissionStatusEnum.getValue())){
                return admissionStatusEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * 根据实际状态获取对应显示
     */
    public static String getDisplay(Integer value){
        if(value==null||value<0){
            return null;
        }
        AdmissionStatusEnum[] values = AdmissionStatusEnum.values();
        for (AdmissionStatusEnum admissionStatusEnum: values){
            if(value.equals(admissionStatusEnum.getValue())){
                return admissionStatusEnum.getDisplay();
            }
        }
        return null;
    }

    /**
     * 根据实际状态获取该枚举
     */
    public static AdmissionStatusEnum getEnum(Integer value){
        if(value==null||value<0){
            return null;
        }
        AdmissionStatusEnum[] values = AdmissionStatusEnum.values();
        for (AdmissionStatusEnum admissionStatusEnum: values){
            if(value.equals(admissionStatusEnum.getValue())){
                return admissionStatusEnum;
            }
        }
        return null;
    }
}
