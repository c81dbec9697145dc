/*
 * Maps service_pay_bill rows. Each row is a payment line with an app code, a yyyy-MM-dd bill date
 * string, the order sequence number, the payment platform's deal sequence and a BigDecimal amount.
 * orderSeq and dealSeq share names with fields on ServicepkgOrderEntity, which lets bill lines be
 * matched to orders.
 */
package com.tormeria.health.management.server.entity;

import java.util.Date;
import java.math.BigDecimal;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("service_pay_bill")
public class ServicePayBillEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key assigned by the database on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 账单日期(yyyy-MM-dd)
     */
    private String billDate;

    /**
     * 订单流水号
     */
    private String orderSeq;

    /**
     * 支付平台交易流水
     */
    private String dealSeq;

    /**
     * 金额
     */
    private BigDecimal payAmount;

    /**
     * 创建时间
     */
    private Date createTime;
}
