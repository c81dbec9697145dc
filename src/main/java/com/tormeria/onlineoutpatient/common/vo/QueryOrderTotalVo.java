package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 *  患者订单统计实体类
 *
 * </p>
 */
@Data
public class QueryOrderTotalVo {

    /**
     * 支付总金额
     */
    private BigDecimal sumPayAmount;
    /**
     * 已支付总用户数
     */
    private Integer countPayAmount;

    /**
     * 取消总订单数量
     */
    private Integer counts;

    /**
     * 失效总订单数量
     */
    private Integer disabledCounts;

    /**
     * 实际支付总金额
     */
    private BigDecimal sumActualPayAmount;



}
