/*
 * Maps rows of inquiry_service_pay_bill as a flat record of one bill's order, deal, refund and
 * trade fields, plus organ and app codes. Money columns are BigDecimal and times are Date, and
 * Lombok's @Data generates every accessor along with equals and hashCode.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import java.math.BigDecimal;

import java.util.Date;

import lombok.Data;

/**
 * 表 inquiry_service_pay_bill
 */
@Data
@TableName("inquiry_service_pay_bill")
public class ServicePayBillEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With ID_WORKER_STR, MyBatis-Plus fills in a generated string id on insert when this field is
     * null, so callers need not set it.
     */
    @TableId(value = "id", type = IdType.ID_WORKER_STR)
    private String id;

    private String applyCode;

    private Date createTime;

    private BigDecimal dealAmount;

    private String dealTradeNo;

    private String goodsInfo;


    private BigDecimal orderAmount;

    private String outTradeNo;

    private String payChannel;

    private BigDecimal refundAmount;

    private String refundNo;

    private Date refundTime;

    private String serviceCode;

    private Integer status;

    private String tradeNo;

    private String tradeStatus;

    private Date tradeTime;

    private Date updateTime;

    private String appCode;

    private String organId;

    private String organName;

    private String workServiceCode;
}
