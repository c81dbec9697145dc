package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * The values are not contiguous and include -1, so ordinal() cannot stand in for getValue().
 */
public enum OrderStatusEnum {
    /**
     * 订单状态
     */
    TOPAY("未支付", 0),
    PAID("已支付", 1),
    REFUNDED("已退费", 3),
    REFUNDING("退款处理中", 5),
    EXPIRED("已过期", 6),
    CANCEL("已取消", -1),
    UNDER_WAY("进行中", 2), OFF_THE_STOCKS("已结束", 4);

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
     * A null or unknown value returns null; CANCEL (-1) is found here and in getEnum.
     */
    public static String getDesc(Integer value){
        if(value == null){
            return null;
        }
        for(OrderStatusEnum x : OrderStatusEnum.values()){
            if(value.equals(x.getValue())){
                return x.getDesc();
            }
        }
        return null;
    }

    /**
     * Same rule as getDesc: -1 gives CANCEL, and a null or unlisted value gives null.
     */
    public static OrderStatusEnum getEnum(Integer value){
        if(value == null){
            return null;
        }
        for(OrderStatusEnum x : OrderStatusEnum.values()){
            if(value.equals(x.getValue())){
                return x;
            }
        }
        return null;
    }
}
