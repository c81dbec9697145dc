/*
 * A doctor's review decision on an order found by its serial number: 1 approves and 0 refuses. The
 * refusal reason is meant for the refuse case.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class DoctorReviewPassOrderByOrderSeqReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "医生id")
    private String servicerId;

    @ApiModelProperty(value = "审核结果 1通过 0拒绝")
    private Integer reviewStatus;

    @ApiModelProperty(value = "拒绝原因")
    private String refuseReason;
}
