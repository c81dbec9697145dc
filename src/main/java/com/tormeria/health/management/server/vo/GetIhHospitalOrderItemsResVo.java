/*
 * Returns a BigDecimal total amount and the charge items grouped by order fee type as
 * IhHospitalOrderFreeTypeVo entries.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class GetIhHospitalOrderItemsResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BigDecimal keeps the money exact instead of rounding as a double would.
     */
    @ApiModelProperty(value = "总金额")
    private BigDecimal totalMoney;

    @ApiModelProperty(value = "按医嘱费用类型分类的清单")
    private List<IhHospitalOrderFreeTypeVo> ihHospitalOrderFreeTypeVoList;
}
