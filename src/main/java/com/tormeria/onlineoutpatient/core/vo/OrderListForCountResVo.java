/*
 * One count row, carrying a time window, servType, orderStatus and unit. count is an Integer,
 * orderMoney a String and docName optional text.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * OrderListForCountResVo
 */
@Data
public class OrderListForCountResVo {

    private String startTime;

    private String endTime;

    private Integer servType;

    private Integer orderStatus;

    private Integer unit;

    private Integer count;

    private String orderMoney;

    private String docName;
}
