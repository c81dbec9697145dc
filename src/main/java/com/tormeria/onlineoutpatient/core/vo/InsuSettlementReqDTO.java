/*
 * Holds settlement amounts as strings, so callers must parse them before doing arithmetic.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * InsuSettlementReqDTO
 */
@Data
public class InsuSettlementReqDTO {

    /**
     * psnSetlway is a String like the amounts below and has no format check here.
     */
    private String psnSetlway;

    /** 个人账户支付 */
    private String acctPay;

    /** 统筹基金支付 */
    private String hifpPay;

    /** 个人现金支付 */
    private String psnCashPay;
}
