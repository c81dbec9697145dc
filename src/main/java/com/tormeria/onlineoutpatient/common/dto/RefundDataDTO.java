/*
 * Carries the data of one refund: the admission, order and transaction identifiers, the refunded
 * amount as a BigDecimal, business type, payment channel name, and the doctor, organization and
 * schedule slot it belongs to.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class RefundDataDTO {
    /**就诊号 **/
    private String  admissionId;
    /**订单号 **/
    private String orderId;
    /**交易流水号 **/
    private String dealSeq;
    /** 业务系统退款流水 **/
    private String orderSeq;
    /** 退款金额 **/
    private BigDecimal  payAmout;
    /***退款流水 原交易流水**/
    private  String bizSysSeq;
    /** 业务类型 **/
    private Integer servType;
    /**支付渠道名称**/
    private String payMethod;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @ApiModelProperty(value = "机构id")
    private String organId;

    @ApiModelProperty(value = "号源日期 yyyy-MM-dd")
    private String scheduleDate;

    @ApiModelProperty(value = "排班类型 0全天 1下午  2 下午 3夜间门诊")
    private Integer scheduleRange;
}
