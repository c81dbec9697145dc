/*
 * Names one follow-up plan order by its string id, for an update request.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class UpdateFollowupPlanOrderReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "随访订单id")
    private String id;
}
