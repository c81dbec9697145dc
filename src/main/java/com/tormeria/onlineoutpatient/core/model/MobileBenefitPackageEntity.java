/*
 * A user's benefit package for a product, holding a timeLimit and a used counter as Integers, the
 * benefit mobile number, and separate activation and package order ids; nothing in this class
 * compares the counter with the limit.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_mobile_benefit_package
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_mobile_benefit_package")
public class MobileBenefitPackageEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String productId;

    private Integer timeLimit;

    private Integer used;

    private String userId;

    /** 权益手机号 */
    private String mobile;

    /** 权益激活订单号 */
    private String activateOrderId;

    /** 权益订单号（就诊记录的 packageId） */
    private String orderId;
}
