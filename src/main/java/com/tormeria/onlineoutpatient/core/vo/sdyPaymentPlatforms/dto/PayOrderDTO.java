/*
 * Holds the payAmount, payCost, ownCost and pubCost strings, a fundType and tsPayId; parse them
 * before summing.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto;

import lombok.Data;

/**
 * PayOrderDTO
 */
@Data
public class PayOrderDTO {

    private String payAmount;

    private String payCost;

    private String fundType;

    private String ownCost;

    private String pubCost;

    private String tsPayId;
}
