/*
 * Lombok bean of four strings, with amount kept as text rather than a number.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import lombok.Data;

/**
 * 支付公共字段
 */
@Data
public class PayCommonVO {

    private String orderId;

    private String amount;

    private String subject;

    private String notifyUrl;
}
