/*
 * Answers the management order list with counters labelled all orders, awaiting audit and in
 * progress, next to the current query's row count and its MgrOrderListVo rows.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class MgrServicepkgInfoOrderListResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单总数")
    private Integer totalCount;

    @ApiModelProperty(value = "待审核数")
    private Integer toBeAuditedCount;

    @ApiModelProperty(value = "进行中数")
    private Integer onGoingCount;

    /**
     * Labelled as the row count of this query, unlike totalCount, which is labelled as the count
     * of all orders.
     */
    @ApiModelProperty(value = "本次查询条数")
    private Integer total;

    @ApiModelProperty(value = "订单列表")
    private List<MgrOrderListVo> list;
}
