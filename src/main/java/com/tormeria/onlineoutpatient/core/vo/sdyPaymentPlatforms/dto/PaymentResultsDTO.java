/*
 * Holds an order status string and tsPayId.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto;

import lombok.Data;

/**
 * PaymentResultsDTO
 */
@Data
public class PaymentResultsDTO {

    private String ordSts;

    private String tsPayId;
}
