/*
 * Row type for management order statistics. Status comes twice: status is an Integer, while
 * statusOrder is a String.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 管理端订单统计明细（按订单/就诊一行）
 */
@Data
public class OrderCountForMangVo {

    /** 就诊状态 */
    private Integer status;

    /** 订单状态 */
    private String statusOrder;

    /**
     * Money types differ in this class: payAmount is a BigDecimal, but ownCost is a String, so
     * summing both needs parsing first.
     */
    private String patientId;

    private String hospitalId;

    private String deptId;

    private String deptName;

    /**
     * The time fields below are Dates; secondsCount is an Integer count kept separately from them.
     */
    private String doctorName;

    /** 支付金额 */
    private BigDecimal payAmount;

    /** 自费金额 */
    private String ownCost;

    /** 退款时间 */
    private Date refundTime;

    /** 下单时间 */
    private Date createTime;

    /** 转人工(等待接诊)时间 */
    private Date convertWaitTime;

    /** 接诊时间 */
    private Date receptionTime;

    /** 开始时间 */
    private Date startTime;

    /** 结束时间 */
    private Date endTime;

    /** 接诊耗时(秒) */
    private Integer secondsCount;

    /** 测试订单标识，非空为测试订单 */
    private String testOrder;

    /** 测试患者标识，非空为测试患者 */
    private String testPatient;
}
