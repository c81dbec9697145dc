/*
 * Refund status query body. It shares organId, businessId, merId and productId with the other
 * unified pay requests and adds transCode.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * RefundStatusReqVo
 */
@Data
public class RefundStatusReqVo {

    private String organId;

    private String transCode;

    private String businessId;

    private String merId;

    private String productId;
}
