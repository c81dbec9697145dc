/*
 * Lists payment channels with a display description each. The constant name is the only
 * identifier, so renaming a constant changes what name() returns and what valueOf accepts.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

public enum PaymentChannelEnum {
    // 支付渠道
    WECHAT("微信"),
    ALIPAY("支付宝"),
    CCB("建行卡"),
    CCBQuick("建行快捷支付"),
    UnionPay("银联"),
    CCBQRCode("建行二维码支付");

    private String desc;

    PaymentChannelEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
