package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class PayReqInfoVo {

    /**
     * 微信订单号
     */
    private String transactionId;
    /**
     * 商户订单号
     */
    private String outTradeNo;
    /**
     * 微信退款单号
     */
    private String refundId;
    /**
     * 商户退款单号
     */
    private String outRefundNo;
    /**
     * 订单金额
     */
    private Integer totalFee;
    /**
     * 应结订单金额
     */
    private Integer settlementTotalFee;
    /**
     * 申请退款金额
     */
    private Integer refundFee;
    /**
     *  退款金额
     */
    private Integer settlementRefundFee;
    /**
     * 退款状态 SUCCESS/退款成功
     * FAIL/退款失败 PROCESSING/退款处理中
     * NOTSURE/未确定，需要商户原退款单号重新发起
     * CHANGE/转入代发，退款到银行发现用户的卡作废或者冻结了，导致原路退款银行卡失败，资金回流到商户的现金帐号，需要商户人工干预，通过线下或者财付通转账的方式进行退款。
     */
    private String refundStatus;
    /**
     * 退款成功时间 格式：yyyyMMddhhmmss
     */
    private String successTime;
    /**
     * 退款入账账户
     */
    private String refundRecvAccout;
    /**
     * 退款资金来源 REFUND_SOURCE_UNSETTLED_FUNDS —— 未结算资金退款（默认使用未结算资金退款）
     * REFUND_SOURCE_RECHARGE_FUNDS —— 可用余额退款
     */
    private String refundAccount;
    /**
     * 退款发起来源 API —— 接口调用（默认）
     * VENDOR_PLATFORM —— 商户平台操作
     */
    private String refundRequestSource;
}
