/*
 * Returns the result of creating an outpatient order: order and payment identifiers, the booked
 * schedule slot, hospital, department and doctor names, and the fee breakdown. Lombok @Data
 * generates accessors, equals, hashCode and toString, so every field stays null until set.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/***
 * @title OrderCreateResponseDTO
 * @description 创建订单响应
 */
@Data
public class OrderCreateResponseDTO {

    /**
     * 流水号
     */
    private String dealSeq;

    /**
     * 交易时间
     */
    private String bizSysSeq;

    /**
     * 交易方流水号
     */
    private String merchantSeq;

    /**
     * 挂号机唯一标示
     */
    private String openid;

    /**
     * 门诊系统订单号
     */
    private String orderSeq;

    /**
     * 操作时间
     */
    private Date xCreateTime;

    /**
     * 服务名
     */
    private String serviceName;


    /**
     * 支付价格 BigDecimal
     */
    private BigDecimal payPrice;

    /**
     * 支付金额 BigDecimal
     */
    private BigDecimal payAmount;

    /**
     * 创建的订单id
     */
    private String  orderId;
    /**
     * The schedule date and its start and end times are plain Strings rather than Date values, so
     * this class does no parsing or formatting of them.
     */
    @ApiModelProperty("排班类型")
    private Integer scheduleRange;

    @ApiModelProperty("排班时间")
    private String scheduleDate;

    @ApiModelProperty("排班时间段开始时间")
    private String scheduleStartTime;

    @ApiModelProperty("排班时间")
    private String scheduleEndTime;

    /**
     * 医院名字
     */
    private String hospitalName;
    /**
     * 科室名称
     */
    private String deptName;
    /**
     * 医生名字
     */
    private String docName;

    /**
     * Unlike payPrice and payAmount, the four cost fields and price are Strings, so any sum or
     * comparison requires the caller to convert them first.
     */
    @ApiModelProperty("账户支付金额")
    private String payCost;
    @ApiModelProperty("统筹金额")
    private String pubCost;
    @ApiModelProperty("总费用")
    private String totCost;
    @ApiModelProperty("现金支付金额")
    private String ownCost;
    /**
     * 执行价格
     */
    private String price;


}
