/*
 * Holds three order counts, labelled all, in progress and finished. Each is a nullable Integer
 * that stays null until set.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanOrderListTotal implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "全部")
    private Integer followTotal;

    @ApiModelProperty(value = "随访中")
    private Integer onTotal;

    @ApiModelProperty(value = "已结束")
    private Integer finishTotal;
}
