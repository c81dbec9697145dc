/*
 * Payment-start reply data: app id, time stamp, nonce, package value, sign type and pay sign, plus
 * out and deal trade numbers, all strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * CreateOrderPayResVo
 */
@Data
public class CreateOrderPayResVo {

    private String appId;

    private String timeStamp;

    private String nonceStr;

    private String packageValue;

    private String signType;

    private String paySign;

    private String outTradeNo;

    private String dealTradeNo;
}
