/*
 * Order status codes for a mini-program order sync, each pairing the code string with a Chinese
 * display label.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 支付宝小程序订单同步的商户订单状态（desc 为支付宝订单状态码）
 */
public enum AliOrderStatusEnum {

    WAIT_PAY("WAIT_PAY", "待支付"),
    WAIT_RECEPTION("WAIT_RECEPTION", "待接诊"),
    WAIT_INQUIRY("WAIT_INQUIRY", "待问诊"),
    IN_INQUIRY("IN_INQUIRY", "问诊中"),
    FINISHED("FINISHED", "已完成"),
    CANCELED("CANCELED", "已取消"),
    REFUNDED("REFUNDED", "已退款");

    /**
     * For every constant desc equals the constant's name, e.g. WAIT_PAY, while label holds the
     * display text.
     */
    private final String desc;
    private final String label;

    AliOrderStatusEnum(String desc, String label) {
        this.desc = desc;
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }
}
