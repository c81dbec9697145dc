/*
 * One service package configuration: its id, display name, exact BigDecimal price and integer
 * status.
 */
package com.tormeria.onlineoutpatient.common.dto.servpackage;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 服务包配置
 */
@Data
public class ServicePackageConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("服务包id")
    private String packageId;

    @ApiModelProperty("名称")
    private String packageName;

    @ApiModelProperty("价格")
    private BigDecimal price;

    @ApiModelProperty("状态")
    private Integer status;
}
