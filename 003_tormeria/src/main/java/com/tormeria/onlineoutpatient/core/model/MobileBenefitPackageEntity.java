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
}
