/*
 * Holds orgPayOrdNo, tsRefundId, ordSts and tsPayId strings for a refund.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto;

import lombok.Data;

/**
 * PaymentRefundDTO
 */
@Data
public class PaymentRefundDTO {

    private String orgPayOrdNo;

    private String tsRefundId;

    private String ordSts;

    private String tsPayId;
}
