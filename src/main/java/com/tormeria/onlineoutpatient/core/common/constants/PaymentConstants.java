/*
 * Holds payment callback status strings and goods codes.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class PaymentConstants {

    public static final String ORDER_GOODSEQ_NETINQUIRY ="app_netinquiry";
    /**
     * 支付状态（CALLBACK_SUCCESS标识即时到帐or交易成功（with_hold））
     */
    public static final String CALLBACK_SUCCESS = "success";
    /**
     * Both callback statuses are lowercase, so a case-sensitive check against "SUCCESS" will not
     * match.
     */
    public static final String CALLBACK_FAILURE = "fail";
    /**
     * 商品编码
     */
    public static final String ONLINE_CONSULTATION = "hlwzl";
}
