/*
 * One patient payment order row: ids, doctor and department names, an Integer servType and status,
 * a BigDecimal payAmount and a Date createTime.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 患者端缴费订单列表
 */
@Data
public class ResPatientPayOrderListVo {

    private String orderId;

    private String orderSeq;

    private String doctorName;

    private String deptName;

    private Integer servType;

    private Integer status;

    private BigDecimal payAmount;

    private Date createTime;
}
