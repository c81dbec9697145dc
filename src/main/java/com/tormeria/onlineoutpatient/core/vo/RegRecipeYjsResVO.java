/*
 * Has the same three amount field names as InsuSettlementReqDTO, also as strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * RegRecipeYjsResVO
 */
@Data
public class RegRecipeYjsResVO {

    private String acctPay;

    private String hifpPay;

    private String psnCashPay;
}
