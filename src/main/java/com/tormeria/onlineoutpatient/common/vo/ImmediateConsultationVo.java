/*
 * Holds one consultation order's data for transfer: order and deal identifiers, doctor and patient
 * messaging accounts, the schedule slot, hospital, department and doctor names, and the amounts
 * paid. Lombok generates the accessors, and Jackson writes the creation time as formatted text.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok's Data adds getters, setters, equals, hashCode and toString over every field, so a new
 * field also takes part in equality.
 */
@Data
public class ImmediateConsultationVo {

    private Integer type;
    private String dealSeq;
    private String bizSysSeq;
    private String merchantSeq;
    private String admId;
    private String docImAccount;
    private String patImAccount;
    private String openid;
    private String orderSeq;
    /**
     * No time zone is set here, so Jackson formats this Date in its default zone, to whole
     * seconds.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date xCreateTime;
    private String serviceName;
    /**
     * These two amounts are BigDecimal, while the cost and price fields further down are plain
     * strings.
     */
    private BigDecimal payPrice;
    private BigDecimal payAmount;
    private String orderId;
    /** 排班类型 */

    @ApiModelProperty(value = "排班类型")
    private Integer scheduleRange;
    /** 排班时间 */
    @ApiModelProperty(value = "排班时间")
    private String scheduleDate;
    /** 排班时间段开始时间 */
    @ApiModelProperty(value = "排班时间段开始时间")
    private String scheduleStartTime;
    /** 排班时间段结束时间 */
    @ApiModelProperty(value = "排班时间")
    private String scheduleEndTime;
    /** 医院名称 */
    @ApiModelProperty(value = "医院名称")
    private String hospitalName;
    /** 科室名称 */
    @ApiModelProperty(value = "科室名称")
    private String deptName;
    /** 医生名称 */
    @ApiModelProperty(value = "医生名称")
    private String docName;
    /** 账户支付金额  */
    @ApiModelProperty(value = "账户支付金额 0")
    private String payCost;
    /** 统筹金额  */
    @ApiModelProperty(value = "统筹金额 40")
    private String pubCost;
    /** 总费用 */
    @ApiModelProperty(value = "总费用 50")
    private String totCost;
    /** 现金支付金额 */
    @ApiModelProperty(value = "现金支付金额 10")
    private String ownCost;
    /** 最终支付金额 */
    @ApiModelProperty(value = "最终支付金额 10")
    private String price;

    private String appCode;
    /** 优惠金额  */
    @ApiModelProperty(value = "优惠金额")
    private String discount;

    private String regLeve;

    private String fundType;

    /** 就诊号 */
    private String clinicCode;

    /** 团体邀请码 */
    private String groupInviteCode;
}
