/*
 * Payment callback message fields: return and result codes, message, nonce and signature, with
 * Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.utils.wx;

import lombok.Data;

/**
 * @Description: 支付回调请求消息体
 */
@Data
public class NotifyRequest {
    private String return_code;
    private String return_msg;
    private String result_code;
    private String nonce_str;
    private String sign;
}
