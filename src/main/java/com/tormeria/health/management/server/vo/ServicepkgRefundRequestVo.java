/*
 * Refund request record for an order named by serial number, with reason, initiator code, order
 * status and refund time.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgRefundRequestVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "退款原因")
    private String refundReason;

    /**
     * Initiator codes are 1 for patient, 2 for doctor and 3 for management platform, the same
     * coding as ServicepkgOrderRefundReqVo.
     */
    @ApiModelProperty(value = "退款发起方 1患者 2医生 3管理平台")
    private Integer refundOperator;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;

    @ApiModelProperty(value = "退款时间")
    private Date refundTime;
}
