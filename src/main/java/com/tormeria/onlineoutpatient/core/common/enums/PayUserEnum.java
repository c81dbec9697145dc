/*
 * Maps a payment channel code to a payment user type and holds a description for each. Lookups
 * match payChannel exactly and case-sensitively, and return null for a null or unknown channel.
 * Only CCB differs: channel "CCB" maps to user type "CCBWY", while WECHAT and ALIPAY map to
 * themselves.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @description： 支付方式 枚举
 */
public enum PayUserEnum {

    //建行网银支付
    CCB("建行网银支付","CCB", "CCBWY"),
    //微信支付
    WECHAT("微信支付","WECHAT", "WECHAT"),
    //支付宝支付
    ALIPAY("支付宝支付","ALIPAY", "ALIPAY");


    /**
     * 描述
     */
    private String desc;

    /**
     * 渠道编号
     */
    private String payChannel;

    /**
     * 支付用户类型
     */
    private String payUser;


    PayUserEnum(String desc, String payChannel, String payUser) {
        this.desc = desc;
        this.payChannel = payChannel;
        this.payUser = payUser;
    }

    /**
     * 根据渠道编号转换为支付用户类型
     * @return 未匹配时返回null
     */
    public static String getPayUser(String payChannel) {
        // The null check only shortcuts the loop, since equals against null would be false anyway.
        if (payChannel == null) {
            return null;
        }

        for (PayUserEnum payUserEnum : values()) {
            if (payUserEnum.getPayChannel().equals(payChannel)) {
                return payUserEnum.getPayUser();
            }
        }
        return null;
    }

    /**
     * 根据渠道编号获取支付用户类型枚举
     * @param payChannel
     * @return
     */
    public static PayUserEnum getEnum(String payChannel) {
        // Matches the same way as getPayUser, so a lowercase "wechat" returns null.
        if (payChannel == null) {
            return null;
        }
        for (PayUserEnum payUserEnum : values()) {
            if (payUserEnum.getPayChannel().equals(payChannel)) {
                return payUserEnum;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayUser() {
        return payUser;
    }

    public void setPayUser(String payUser) {
        this.payUser = payUser;
    }
}
