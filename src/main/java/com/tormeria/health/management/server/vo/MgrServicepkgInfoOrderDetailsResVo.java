/*
 * Management detail of one service package order. It holds identifiers, the package, doctor,
 * hospital and patient, and the amount paid through which channel, with the payment platform's
 * trade serial. It also holds status, the order, payment, audit and refund times, any refund
 * reason, and the ordered service items.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;

import java.util.List;
import java.util.Date;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class MgrServicepkgInfoOrderDetailsResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单id")
    private Long orderId;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "医生姓名")
    private String servicerName;

    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    @ApiModelProperty(value = "用户id")
    private String userId;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "支付渠道")
    private String payChannel;

    /**
     * Labelled as the payment platform's trade serial, distinct from the order's own orderSeq.
     */
    @ApiModelProperty(value = "支付平台交易流水")
    private String dealSeq;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;

    @ApiModelProperty(value = "下单时间")
    private Date createTime;

    @ApiModelProperty(value = "支付时间")
    private Date payTime;

    /**
     * Payment, audit and refund times are independent nullable Dates. Nothing here orders them or
     * requires one before another.
     */
    @ApiModelProperty(value = "审核时间")
    private Date auditTime;

    @ApiModelProperty(value = "退款原因")
    private String refundReason;

    @ApiModelProperty(value = "退款时间")
    private Date refundTime;

    /**
     * Items are ServicepkgOrderServiceInfoEntity objects, the same type that
     * HealthServiceCardDetailVo lists.
     */
    @ApiModelProperty(value = "服务项列表")
    private List<ServicepkgOrderServiceInfoEntity> serviceList;
}
