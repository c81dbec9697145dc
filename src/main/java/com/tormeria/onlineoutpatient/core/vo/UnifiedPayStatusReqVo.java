/*
 * Holds the organId, businessId, merId and productId used to query unified pay status.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * UnifiedPayStatusReqVo
 */
@Data
public class UnifiedPayStatusReqVo {

    private String organId;

    private String businessId;

    private String merId;

    private String productId;
}
