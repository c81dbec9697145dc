/*
 * Holds the bill entry types for order accounting. Positive codes (income, refund) count as
 * business entries, and zero or negative codes (tax, settlement, bank transfer) do not.
 * estimateBusiness first asks checkTypeExist, so a code that is not defined is never counted as
 * business.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @description：订单账单枚举
 */
public enum  OrderBillEnum {
    /**
     * 订单账单枚举
     */
    INCOME("收入",1),
    REFUND("退款",2),
    BANK("结算至银行卡",-1),
    STATEMENT("结算",-2),
    TAX("代扣代缴个人所得税",0);

    private String desc;

    private Integer value;

    OrderBillEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    /**
     * 判断业务账类型
     * @param billType
     */
    public static boolean estimateBusiness(Integer billType) {

        // Existence is checked first, so an undefined positive code such as 5 returns false rather
        // than true. A null billType also returns false here, before the comparison could unbox
        // it. TAX (0) exists, but 0 > 0 is false, so it is not business.
        if(!checkTypeExist(billType))   return false;

        return billType > 0;
    }

    /**
     * 检查账单类型是否存在
     * @param billType
     * @return
     */
    public static boolean checkTypeExist(Integer billType){
        boolean checkExist = false;
        // equals is called on the constant's value, so a null billType matches nothing, and the
        // loop stops at the first match.
        for (OrderBillEnum b:OrderBillEnum.values()) {
            if(b.getValue().equals(billType)){
                checkExist = true;
                break;
            }
        }
        return checkExist;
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
     * 根据value获取desc
     * @param value
     * @return
     */
    public static String getDesc(final Integer value) {
        // Negative values such as BANK (-1) and STATEMENT (-2) are found by getDesc and getEnum,
        // just as checkTypeExist finds them.
        if (value == null) {
            return null;
        }

        for (OrderBillEnum orderStatusEnum : values()) {
            if (value == orderStatusEnum.getValue()) {
                return orderStatusEnum.getDesc();
            }
        }
        return null;
    }

    public static OrderBillEnum getEnum(final Integer value) {
        if (value == null) {
            return null;
        }

        for (OrderBillEnum orderStatusEnum : values()) {
            if (value == orderStatusEnum.getValue()) {
                return orderStatusEnum;
            }
        }
        return null;
    }
}
