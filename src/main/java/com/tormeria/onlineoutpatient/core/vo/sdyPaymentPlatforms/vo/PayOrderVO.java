/*
 * Payment order request. amt is an Integer while every other field is a String, expireSecond
 * included. Cashier, patient and invoice fields go along with the order numbers ordNo and bsOrdNo.
 * The type fields busTye, busSubTye and hospitalAreaTye keep their spelling, so their accessors do
 * too.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo;

import lombok.Data;

/**
 * PayOrderVO
 */
@Data
public class PayOrderVO {

    private String openId;

    private String ordNo;

    private Integer amt;

    private String desc;

    private String notifyUrl;

    private String expireSecond;

    private String bsOrdNo;

    private String cashierNo;

    private String cashierName;

    private String patientId;

    private String patientName;

    private String invoiceNo;

    private String busTye;

    private String busSubTye;

    private String hospitalAreaTye;

    private String paySource;
}
