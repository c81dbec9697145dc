/*
 * Carries one order's payment, patient, doctor, department, schedule and cost details as a plain
 * data holder; Lombok's @Data generates every getter, setter, equals, hashCode and toString, so
 * the class holds no logic of its own.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Generated equals and hashCode compare all fields, so two instances are equal only when every
 * field, including the timestamps, matches.
 */
@Data
public class OrderInfoDTO {
    private String xId;
    private Date xCreateTime;
    private Date xUpdateTime;
    private String merchantId;
    private String dealSeq;
    private String orderSeq;
    private String bankTradeNo;
    private String payMethod;
    /**
     * The payment amount is a BigDecimal, while the cost fields below are strings that must be
     * parsed before any arithmetic.
     */
    private BigDecimal payAmount;
    private Integer status;
    private String organId;
    private String patientId;
    private String doctorId;
    private Integer doctorType;
    private Integer servType;
    private String medicalRecordId;
    private Integer keepOrder;
    private Integer billFlag;
    private Integer servTime;
    private Integer totalNum;
    private Integer admType;
    private String idCard;
    private String statusDesc;
    private Date refundTime;
    private Date paymentTime;

    private String doctorName;
    /**
     * 排班类型 0 全天 1 上午 2下午 3夜间门诊
     */
    @ApiModelProperty("排班类型 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;

    @ApiModelProperty("排班时间")
    private Date scheduleDate;

    /**
     * Start and end times are kept as strings, separate from the Date held in scheduleDate.
     */
    @ApiModelProperty("排班时间段开始时间")
    private String scheduleStartTime;

    @ApiModelProperty("排班时间")
    private String scheduleEndTime;

    /**
     * 科室名称
     */
    @ApiModelProperty("科室名称")
    private String deptName;
    /**
     * Unlike the string ids above, the department id is a Long.
     */
    @ApiModelProperty("科室id")
    private Long deptId;
    private String hospitalId;
    private String hospitalName;
    private String patientUserId;
    /**
     * 账户支付金额
     */
    @ApiModelProperty("账户支付金额")
    private String payCost;
    /**
     * 统筹金额
     */
    @ApiModelProperty("统筹金额")
    private String pubCost;
    @ApiModelProperty("总费用")
    private String totCost;
    @ApiModelProperty("现金支付金额")
    private String ownCost;
    private String price;
    private String clinicCode;
    private String discount;
    private String regLeve;
    private String appCode;
    private String scheduleId;

    /**
     * 发票地址
     */
    @ApiModelProperty("发票地址")
    private String invoicePicture;
    private String fundType;
}
