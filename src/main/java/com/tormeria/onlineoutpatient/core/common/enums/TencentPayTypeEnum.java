/*
 * Two payment modes, each with a display text and a string code: "1" for insurance only and "2"
 * for insurance plus self-pay. No lookup by code is provided.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 腾讯医保支付方式
 */
public enum TencentPayTypeEnum {

    MEDICAL_INSURANCE("纯医保支付", "1"),
    CASH_MEDICAL_INSURANCE("医保+自费支付", "2");

    private final String desc;
    private final String value;

    TencentPayTypeEnum(String desc, String value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }
}
