/*
 * Refund request that shares organId, businessId, merId and productId with the other unified pay
 * requests. It adds originalOutTransId, transCode and a string outTransDate.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * UnifiedRefundReqVo
 */
@Data
public class UnifiedRefundReqVo {

    private String originalOutTransId;

    private String organId;

    private String transCode;

    private String outTransDate;

    private String businessId;

    private String merId;

    private String productId;
}
