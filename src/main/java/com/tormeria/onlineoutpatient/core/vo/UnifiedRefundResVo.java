/*
 * Holds the code, message, outTransId, refund status and refund amount, all as strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 统一支付退费返回
 */
@Data
public class UnifiedRefundResVo {

    private String code;

    private String msg;

    private String outTransId;

    private String refundStatus;

    private String refundAmount;
}
