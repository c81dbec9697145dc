/*
 * Payment bill states with stored codes 0 unpaid, 1 paid and 3 refunded; code 2 has no constant,
 * so getDesc(2) returns null.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 服务支付账单状态（与订单状态取值一致）
 */
public enum PayBillStatusEnum {

    TOPAY("未支付", 0),
    PAID("已支付", 1),
    /**
     * The stored code cannot be taken from ordinal(), which is 2 for REFUNDED while its value is
     * 3.
     */
    REFUNDED("已退费", 3);

    private final String desc;
    private final Integer value;

    PayBillStatusEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * 根据值取描述，未知值返回 null
     */
    public static String getDesc(Integer value) {
        if (value == null) {
            return null;
        }
        for (PayBillStatusEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
