/*
 * Summary of one service package as id, name, integer status code and price.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ServicePackageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("服务包id")
    private String packageId;

    @ApiModelProperty("服务包名称")
    private String packageName;

    @ApiModelProperty("状态")
    private Integer status;

    /**
     * BigDecimal keeps the price exact, but equals, including the one Lombok generates, also
     * compares scale, so 10.0 and 10.00 differ; compareTo treats them as equal.
     */
    @ApiModelProperty("价格")
    private BigDecimal price;

}
