/*
 * Insurance payment notice that records the total fee and its split into fund payment, self-paid
 * amount and personal-account payment. Amounts are kept as BigDecimal, so values such as 12.30 add
 * and compare exactly, without floating-point drift. The notice also keeps the raw extension JSON
 * and the pay token, and its key comes from a redeclared xId.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_medical_pay_notify：医保支付结果通知，按院内订单号（medOrgOrd）查出后用于医保退款
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_medical_pay_notify")
public class MedicalPayNotifyEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 主键，插入时为空由 MyBatis-Plus 生成
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    /**
     * 院内订单号
     */
    private String medOrgOrd;

    /**
     * 费用总额
     */
    private BigDecimal feeSumamt;

    /**
     * 基金支付金额
     */
    private BigDecimal fundPay;

    /**
     * 自费金额
     */
    private BigDecimal ownpayAmt;

    /**
     * 个人账户支付金额
     */
    private BigDecimal psnAcctPay;

    /**
     * 医保扩展数据（JSON 原文）
     */
    private String jsonStringExtData;

    /**
     * 支付凭证（upldFeeOutPut 中的 payToken）
     */
    private String payToken;
}
