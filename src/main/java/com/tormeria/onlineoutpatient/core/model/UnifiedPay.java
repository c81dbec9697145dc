/*
 * Maps inquiry_unified_pay as BaseEntity's shared columns plus six string columns, and the Lombok
 * equality also compares the inherited fields.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_unified_pay
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_unified_pay")
public class UnifiedPay extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String businessId;

    private String desKey;

    private String merId;

    private String privateKey;

    private String productId;

    private String rsaKey;
}
