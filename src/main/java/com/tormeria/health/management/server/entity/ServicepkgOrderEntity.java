/*
 * Maps servicepkg_order rows: a user's purchase of the package servicepkgId for a patient, served
 * by a doctor at a hospital. Each row holds the amount as a BigDecimal, the pay channel, the pay
 * time and the platform deal sequence. Validity is the pair validPeriod and validPeriodUnit, e.g.
 * 6 with 月 means six months, so neither field means anything alone. A refund records its reason,
 * its time and its initiator: 1 patient, 2 doctor, 3 management platform. The purchased service
 * items live in servicepkg_order_service_info, keyed back by servicepkgOrderId.
 */
package com.tormeria.health.management.server.entity;

import java.math.BigDecimal;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("servicepkg_order")
public class ServicepkgOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key. OfflineServiceOrderEntity and ServicepkgOrderServiceInfoEntity refer to
     * it as servicepkgOrderId.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 订单流水号
     */
    private String orderSeq;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 下单用户id
     */
    private String userId;

    /**
     * 服务医生id
     */
    private String servicerId;

    /**
     * 服务包名称
     */
    private String servicepkgName;

    /**
     * 订单状态
     */
    private Integer orderStatus;

    /**
     * 有效期数值
     */
    private Integer validPeriod;

    /**
     * 有效期单位 年/月/日
     */
    private String validPeriodUnit;

    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 服务包id
     */
    private Long servicepkgId;

    /**
     * 患者id
     */
    private String patientId;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 服务者（医生）姓名
     */
    private String servicerName;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 订单金额
     */
    private BigDecimal payAmount;

    /**
     * 支付渠道
     */
    private String payChannel;

    /**
     * 支付平台交易流水
     */
    private String dealSeq;

    /**
     * 退款原因
     */
    private String refundReason;

    /**
     * 退款发起方 1患者 2医生 3管理平台
     */
    private Integer refundOperator;

    /**
     * 退款时间
     */
    private Date refundTime;

    /**
     * 创建时间
     */
    private Date createTime;
}
