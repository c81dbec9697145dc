/*
 * Holds the code, message, payUrl and outTransId strings of a cashier response.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 统一支付收银台返回
 */
@Data
public class SettleConfirmResVo {

    private String code;

    private String msg;

    private String payUrl;

    private String outTransId;
}
