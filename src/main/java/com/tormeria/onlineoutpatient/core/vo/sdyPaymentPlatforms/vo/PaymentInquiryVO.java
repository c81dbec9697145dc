/*
 * Carries only the order number ordNo for a payment inquiry.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo;

import lombok.Data;

/**
 * PaymentInquiryVO
 */
@Data
public class PaymentInquiryVO {

    private String ordNo;
}
