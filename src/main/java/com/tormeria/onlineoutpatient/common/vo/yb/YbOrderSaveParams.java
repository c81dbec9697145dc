/*
 * Groups the order, payment, authorization and identity-document values passed together when
 * saving an order, all kept as plain strings.
 */
package com.tormeria.onlineoutpatient.common.vo.yb;

import lombok.Data;

/**
 * Lombok generates the accessors, equals and hashCode, and no field is checked for null or format
 * here.
 */
@Data
public class YbOrderSaveParams {

    /**
     * 支付订单号
     */
    private String payOrderId;

    /**
     * 授权码
     */
    private String payAuthNo;

    /**
     * 医院结算单号
     */
    private String medOrgOrd;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 医院商户外部订单号
     */
    private String hospOutTradeNo;

    /**
     * 证件号码
     */
    private String idNo;
    /**
     * 证件类型
     */
    private String idType;
}
