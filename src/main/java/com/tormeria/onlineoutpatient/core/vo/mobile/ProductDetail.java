/*
 * One product line: code, name, Integer quantity and BigDecimal unit price. A line total such as 2
 * × 3.50 = 7.00 is computed by the caller.
 */
package com.tormeria.onlineoutpatient.core.vo.mobile;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 购药订单商品明细
 */
@Data
public class ProductDetail {

    private String productCode;

    private String productName;

    private Integer quantity;

    private BigDecimal price;
}
