/*
 * Carries edits to an existing service package, found by packageId, with the same editable fields
 * as CreatePackageReq.
 */
package com.tormeria.onlineoutpatient.common.manager;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 修改服务包
 */
@Data
public class UpdatePackageReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only identifies the package; unlike CreatePackageReq there is no doctor or organization
     * field.
     */
    @ApiModelProperty("服务包id")
    private String packageId;

    @ApiModelProperty("名称")
    private String packageName;

    @ApiModelProperty("周期")
    private Integer duration;

    @ApiModelProperty("周期单位")
    private Integer durationUnit;

    @ApiModelProperty("价格")
    private BigDecimal price;

    @ApiModelProperty("附加费比例")
    private BigDecimal additionFeePercent;
}
