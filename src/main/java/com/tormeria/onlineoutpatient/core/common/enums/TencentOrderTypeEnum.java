/*
 * Names order types as constants pairing a string value with a label; no lookup by value is
 * provided, so callers read getValue and getDesc directly. The fields have no setters and are set
 * once by the constructor.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @description 腾讯订单类型
 */
public enum TencentOrderTypeEnum {
    REG_PAY("RegPay","挂号支付"),
    DIAG_PAY("DiagPay","诊间支付"),
    COVIDEXAM_PAY("CovidExamPay","新冠检测费用（核酸）"),
    INHOSP_PAY("InHospPay","住院费支付"),
    PHARMACY_PAY("PharmacyPay","药店支付"),
    INSURANCE_PAY("InsurancePay","保险费支付"),
    INTREG_PAY("IntRegPay","互联网医院挂号支付"),
    INTREDIAG_PAY("IntReDiagPay","互联网医院复诊支付"),
    INTPSC_PAY("IntPscPay","互联网医院处方支付"),
    CVIDANTIGEN_PAY("CvidAntigenPay","新冠抗原检测");
    private String value;
    private String desc;

    TencentOrderTypeEnum(final String value, final String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
