/*
 * Consultation order row that ties patient, doctor, department, hospital and schedule slot to
 * payment, refund, invoice and insurance details. Money appears in two forms: payAmount and
 * payPrice are BigDecimal, while price, totCost, ownCost, pubCost, payCost and discount are
 * strings, so any conversion is left to callers. Only idCard has hand-written getters; every other
 * accessor comes from Lombok @Data.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_order
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_order")
public class OrderEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private Integer admType;

    private String appCode;

    private String appointId;

    private String bankTradeNo;

    private String billPayId;

    private String billRefundId;

    private String clinicCode;

    private String dealSeq;

    private Long deptId;

    private String deptName;

    private String discount;

    private String doctorId;

    private String doctorName;

    private Integer doctorType;

    private String fundType;

    private String hisDocCode;

    private String hisScheduleId;

    private Integer hospFlag;

    private String hospitalId;

    private String hospitalName;

    private String idCard;

    private String insuSettlement;

    private String invoiceNo;

    private String invoicePicture;

    private Integer isSwitch;

    private Integer isTestOrder;

    private Integer keepOrder;

    private String lockNo;

    private String medicalRecordId;

    private String merchantId;

    private String orderSeq;

    private String organId;

    private String ownCost;

    private String patientId;

    private String patientUserId;

    /**
     * The string amounts are stored unparsed, so code that reads them as numbers must handle null
     * and non-numeric text.
     */
    private BigDecimal payAmount;

    private String payCost;

    private String payMethod;

    private String payOrdId;

    private Date paymentTime;

    private String price;

    private String pubCost;

    private String redInvoicePicture;

    private Date refundTime;

    private String regLeve;

    private Date scheduleDate;

    private String scheduleEndTime;

    private String scheduleId;

    private Integer scheduleRange;

    private String scheduleStartTime;

    private Integer servTime;

    private Integer servType;

    private String smallProgramSource;

    private Integer status;

    private String totCost;

    private Integer totalNum;

    private String serviceCode;

    private Integer billFlag;

    private String bizSysSeq;

    private String channelCode;

    private String hisClinicCode;

    private String packageId;

    private String patCardType;

    private BigDecimal payPrice;

    private Date payTime;

    /**
     * 证件号（Lombok 按名称不分大小写判断重名，与下面的别名同时存在时须手写）
     */
    public String getIdCard() {
        // Without this method there would be no getIdCard at all, and Jackson and fastjson, which
        // both skip getIdcard, would leave the id card number out of JSON.
        return idCard;
    }

    /**
     * idCard 的别名（证件号）
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public String getIdcard() {
        // Reads the same field, so both names always agree; hidden from both JSON libraries so the
        // number is never written twice.
        return idCard;
    }
}
