/*
 * Sales figures that pair how many units sold with the total amount, the amount kept as an exact
 * BigDecimal.
 */
package com.tormeria.health.management.server.vo;

import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class SaleAmountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "销售数量")
    private Integer saleCount;

    @ApiModelProperty(value = "销售金额")
    private BigDecimal saleAmount;
}
