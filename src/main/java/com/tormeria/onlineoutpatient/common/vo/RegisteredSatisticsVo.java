/*
 * Per-organisation statistics: a registration count as an Integer and a satisfaction figure as a
 * BigDecimal, so fractional ratings keep exact decimal digits.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class RegisteredSatisticsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("挂号数")
    private Integer registeredCount;

    @ApiModelProperty("满意度")
    private BigDecimal satisfaction;

}
