/*
 * Answers an order listing in two parts: a PageResult of FollowupPlanOrderListRes rows and a
 * FollowupPlanOrderListTotal of counts. One response therefore feeds both the list and its
 * summary.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.framework.page.PageResult;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanOrderListResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "随访订单分页列表")
    private PageResult<FollowupPlanOrderListRes> followupPlanOrderListResPageResult;

    @ApiModelProperty(value = "随访订单数量统计")
    private FollowupPlanOrderListTotal followupPlanOrderListTotal;
}
