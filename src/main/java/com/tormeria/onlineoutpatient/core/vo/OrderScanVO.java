/*
 * Holds one order's prices, statuses, timestamps, delivery and contact details as a plain data
 * holder with no logic; Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class OrderScanVO {

    private String adminRemark;

    private Integer afterSaleStatus;

    /**
     * Amounts are typed as Number, so any numeric subclass such as Integer or BigDecimal can be
     * set, and readers must convert before doing arithmetic.
     */
    private Number baseDeliveryPrice;

    private Integer bizStatus;

    /**
     * Times are kept as Strings, so no date format is parsed or checked here.
     */
    private String completeTime;

    private Number costPrice;

    private Number couponPrice;

    private Number deliveryPrice;

    private String deliveryTime;

    private Integer deliveryType;

    private String insertTime;

    private Number originalPrice;

    private Number payPrice;

    private Integer payStatus;

    private String payTime;

    private String pickUpCode;

    private Integer prescriptionStatus;

    private Number promotionDeliveryPrice;

    private Number promotionPrice;

    private String receiveAddress;


    private String receiveName;

    private String receivePhone;

    private Number refundPrice;

    private String remark;

    private Number resumeDeliveryPrice;

    private String shopId;

    private String shopName;

    private String userName;

    private String userPhone;

    private String viewId;

}
