/*
 * Holds a payment notification's fields as plain strings, among them sign, nonceStr and
 * transactionId. No value is parsed or verified inside this class. Lombok derives accessors from
 * the names, for example getMchId and getIsSubscribe.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * PayNotifyResultVo
 */
@Data
public class PayNotifyResultVo {

    private String reqInfo;

    private String sign;

    private String appid;

    private String mchId;

    private String nonceStr;

    private String openid;

    private String isSubscribe;

    private String tradeType;

    private String bankType;

    private String feeType;

    private String transactionId;
}
