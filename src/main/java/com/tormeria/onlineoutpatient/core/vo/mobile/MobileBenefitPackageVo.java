/*
 * Benefit package record. It has two phone fields, phone and mobile, and two order fields, orderId
 * and activateOrderId, each set on its own. Start and end times are strings; timeLimit is an
 * Integer and may be null.
 */
package com.tormeria.onlineoutpatient.core.vo.mobile;

import lombok.Data;

/**
 * 移动权益包
 */
@Data
public class MobileBenefitPackageVo {

    private String packageId;

    private String packageName;

    private String userId;

    private String phone;

    private String startTime;

    private String endTime;

    /** 权益手机号 */
    private String mobile;

    /** 权益激活订单号 */
    private String activateOrderId;

    /** 权益订单号 */
    private String orderId;

    /** 权益产品id */
    private String productId;

    /** 权益次数 */
    private Integer timeLimit;
}
