/*
 * Edits an existing service package identified by servicepkgId. It supplies name, category, price,
 * validity count and unit, description, cover image and service items.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.health.management.server.entity.ServicepkgServiceInfoEntity;

import java.util.List;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class MgrServicepkgInfoUpdateReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包id")
    private Long servicepkgId;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "类目id")
    private Long categoryId;

    /**
     * BigDecimal keeps the price exact, with no floating-point rounding.
     */
    @ApiModelProperty(value = "服务包价格")
    private BigDecimal servicepkgPrice;

    @ApiModelProperty(value = "有效期")
    private Integer validPeriod;

    @ApiModelProperty(value = "有效期单位")
    private String validPeriodUnit;

    @ApiModelProperty(value = "服务包介绍")
    private String introduce;

    @ApiModelProperty(value = "封面图")
    private String coverImage;

    /**
     * As labelled, leaving this list empty means the package's service items are not modified.
     */
    @ApiModelProperty(value = "服务项列表（为空则不修改）")
    private List<ServicepkgServiceInfoEntity> serviceList;
}
