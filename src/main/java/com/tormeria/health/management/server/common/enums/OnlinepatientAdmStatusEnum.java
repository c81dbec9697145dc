/*
 * Statuses of an online consultation, each with a short desc, an integer code and a longer display
 * that states the reason. Several constants share a desc; for example, four refund cases all read
 * 已退款. Only the code identifies a status. Each of the three lookups scans values() and returns
 * null for a null, negative or unmatched code.
 */
package com.tormeria.health.management.server.common.enums;

public enum OnlinepatientAdmStatusEnum {

    /** 待接诊 */
    TO_BE_RECEIVED("待接诊",1,"就诊未接待"),

    /** 问诊中 */
    IN_CONSULTATION("问诊中",2,"就诊正在咨询中"),

    /** 已退款 */
    REFUNDED_REFUSE("已退款",4,"已退款，医生拒绝咨询就诊"),

    /** 已退款 */
    NOT_RECEIVED_TIME_OUT("已退款",5,"已退款，医生超时未接待"),

    /** 已退款 */
    REFUNDED_APPLY("已退款",6,"已退款，申诉退款"),

    /** 已完成 */
    FINISH_APPLY("已完成",7,"已结束就诊，用户未评价"),

    /** 已完成 */
    FINISH_TIME_OUT("已完成",8,"已结束就诊，用户未评价"),

    /** 已完成 */
    FINISH_APPLY_REVIEWED("已完成",9,"已结束就诊，用户已评价"),

    /** 已退款 */
    RETIRED("已退款",111,"已退款，用户退号"),


    /** 已拒绝 */
    REFUNDED_REFUSE_ZERO("已拒绝",30,"已拒绝，0元订单医生拒绝咨询就诊"),

    /** 待候诊 */
    WAIT_ADMISSION("待候诊",20,"用户未候诊");


    OnlinepatientAdmStatusEnum(String desc, Integer value, String display) {
        this.desc = desc;
        this.value = value;
        this.display = display;
    }


    private String desc;
    /**
     * Codes are not contiguous (1, 2, 4 to 9, 111, 30 and 20), so a code such as 3 or 10 has no
     * constant.
     */
    private Integer value;

    private String display;


    public String getDesc() {
        return this.desc;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }

    /**
     * 通过value获取desc
     *
     * @param value 查询字段
     * @return 返回结果
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (OnlinepatientAdmStatusEnum admissionStatusEnum : OnlinepatientAdmStatusEnum.values()) {
            // The null guard above lets value sit on the left of equals. getDesc(5) returns 已退款,
            // the same result as codes 4, 6 and 111.
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * 通过value获取display
     *
     * @param value 查询字段
     * @return 返回结果
     */
    public static String getDisplay(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (OnlinepatientAdmStatusEnum admissionStatusEnum : OnlinepatientAdmStatusEnum.values()) {
            // The display separates most statuses that share a desc; for example, getDisplay(5)
            // reports a refund because the doctor timed out. Codes 7 and 8 still share one display
            // text.
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum.getDisplay();
            }
        }
        return null;
    }

    /**
     * 通过value获取实例
     *
     * @param value 查询字段
     * @return 返回结果
     */
    public static OnlinepatientAdmStatusEnum getEnum(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        for (OnlinepatientAdmStatusEnum admissionStatusEnum : OnlinepatientAdmStatusEnum.values()) {
            // Only this lookup tells FINISH_APPLY (7) from FINISH_TIME_OUT (8), because their desc
            // and display are identical. getEnum(111) returns RETIRED.
            if (value.equals(admissionStatusEnum.getValue())) {
                return admissionStatusEnum;
            }
        }
        return null;
    }

}
