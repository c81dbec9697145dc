/*
 * Holds a service package price, an addition-fee percentage and an addition fee as BigDecimal
 * values; this class derives none of them from the others.
 */
package com.tormeria.onlineoutpatient.common.dto.addition;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 服务包附加费
 */
@Data
public class PackageAdditionFeeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("价格")
    private BigDecimal price;

    @ApiModelProperty("附加费比例")
    private BigDecimal additionFeePercent;

    @ApiModelProperty("附加费")
    private BigDecimal additionFee;
}
