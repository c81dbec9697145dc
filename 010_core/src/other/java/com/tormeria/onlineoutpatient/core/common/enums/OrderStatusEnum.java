/*
 * Lists the payment states of an order, each with a display text and an integer code, and looks
 * them up by code.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @Description 订单状态
 */
public enum OrderStatusEnum {

    /**
     * Codes are not contiguous (2 and 4 are unused) and CANCEL is negative. So, unlike the
     * admission and language lookups, getDesc and getEnum do not reject negative input.
     */
    TOPAY("未支付", 0),//未支付
    PAID("已支付", 1),//已支付
    REFUNDED("已退费", 3),//已退费
    /**
     * DoctorNetinquiryOrderStatusEnum checks for this code, 5, to tell a refund in progress from a
     * completed one.
     */
    REFUNDING("退款处理中", 5),//退款处理中
    EXPIRED("已过期", 6),//已过期
    CANCEL("已取消", -1); //主動取消支付


    private String desc;
    private Integer value;

    OrderStatusEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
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

    /**
     * Null or an unknown code returns null.
     */
    public static String getDesc(Integer value) {
        if (value == null) {
            return null;
        }
        for (OrderStatusEnum orderStatusEnum : OrderStatusEnum.values()) {
            if (value == orderStatusEnum.getValue()) {
                return orderStatusEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Same rules as getDesc(Integer): null or an unknown code gives null.
     */
    public static OrderStatusEnum getEnum(Integer value) {
        if (value == null) {
            return null;
        }
        for (OrderStatusEnum orderStatusEnum : OrderStatusEnum.values()) {
            if (value == orderStatusEnum.getValue()) {
                return orderStatusEnum;
            }
        }
        return null;
    }
}
