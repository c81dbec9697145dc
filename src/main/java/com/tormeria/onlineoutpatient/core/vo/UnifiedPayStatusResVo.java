/*
 * Status response with code, message, outTransId, transStatus and amount, all strings, so callers
 * compare codes as text.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 统一支付/退费状态返回
 */
@Data
public class UnifiedPayStatusResVo {

    private String code;

    private String msg;

    private String outTransId;

    private String transStatus;

    private String amount;
}
