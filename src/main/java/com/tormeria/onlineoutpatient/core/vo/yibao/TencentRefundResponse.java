/*
 * Four string fields; the two refund fees are text and need parsing before any arithmetic.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * 微信医保退款返回
 */
@Data
public class TencentRefundResponse {

    private String med_refund_id;

    private String cash_refund_fee;

    private String insurance_refund_fee;

    private String refund_status;
}
