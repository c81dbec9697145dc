/*
 * Holds an order together with its visit and schedule data; Lombok @Data generates accessors,
 * equals, hashCode and toString from these fields.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
* @description 订单和就诊信息
 **/
@Data
public class OrderAndAdmInfoVo {
    private String admId;
    private String orderId;
    private Integer servType;
    private Integer  status;
    private String scheduleId;
    private Date endTime;
    private String appCode;

    /**
     * 订单金额
     */
    private BigDecimal payAmount;

    /**
     * Kept as text, unlike the BigDecimal payAmount, so any arithmetic needs parsing first.
     */
    private String totCost;

    private String hospitalId;

    private String clinicCode;

    /**
    * 排班时间
     */
    private Date scheduleTime;
    /**
     * 预约排班时间段 开始时间
     */
    private String scheduleStart;
    /**
     * 预约排班时间段 结束时间
     */
    private String scheduleEnd;
}
