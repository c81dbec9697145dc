/*
 * Pairs a service package id with its price; BigDecimal keeps the amount exact instead of subject
 * to binary floating-point rounding.
 */
package com.tormeria.onlineoutpatient.common.dto.addition;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 服务包信息
 */
@Data
public class PackageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("服务包id")
    private String packageId;

    @ApiModelProperty("价格")
    private BigDecimal price;
}
