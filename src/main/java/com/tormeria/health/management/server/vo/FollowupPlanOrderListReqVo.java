/*
 * Filters a paged follow-up order list by patient id and follow-up status. pageNum and pageSize
 * have no defaults here, so they stay null unless the caller sets them.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanOrderListReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "页码")
    private Integer pageNum;

    @ApiModelProperty(value = "每页条数")
    private Integer pageSize;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "随访状态")
    private Integer followupStatus;
}
