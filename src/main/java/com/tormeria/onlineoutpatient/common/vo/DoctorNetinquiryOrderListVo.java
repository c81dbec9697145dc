/*
 * Holds one entry of a doctor's online-inquiry order list, grouping visit identifiers, patient and
 * doctor details, order status with its description, visit timing values and the payment breakdown
 * into a single value object with no behaviour of its own.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class DoctorNetinquiryOrderListVo {
    /**
     * 就诊号
     */
    private String admId;

    /**
     * 病人姓名
     */
    private String patientName;

    /**
     * 订单状态
     */
    private Integer voStatus;

    /**
     * 描述：voStatus 对应的描述
     */
    private String voDesc;

    /**
     * 机构名称
     */
    private String organName;

    /**
     * 创建时间
     */
    private Long admCreateTime;

    /**
     * 就诊开始时间
     */
    private Long admStartTime;

    /**
     * 就诊结束时间
     */
    private Long admEndTime;

    /**
     * 现在时间
     */
    private Long nowTime;

    /**
     * 支付金额
     */
    private BigDecimal payAmount;

    /**
     * 头像路径
     */
    private String portrait;

    private Integer count;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 服务时长
     */
    private Integer servTime;

    /**
     * 总号数
     */
    private Integer totalNum;

    /**
     * 当前号数
     */
    private Integer currentNum;

    /**
     * 医院机构id
     */
    private String organId;

    /**
     * 病人性别
     */
    private Integer gender;

    /**
     * 问诊描述
     */
    private String description;

    /**
     * 医生名称
     */
    private String doctorName;

    /**
     * 缴费方式
     */
    private String payMethod;

    /**
     * 服务类型
     */
    private Integer servType;

    /**
     * The four cost fields are Strings, unlike the BigDecimal payAmount, so any sum or comparison
     * needs them parsed first; the annotation text only feeds the generated API documentation.
     */
    @ApiModelProperty("账户支付金额")
    private String payCost;

    @ApiModelProperty("统筹金额")
    private String pubCost;

    @ApiModelProperty("总费用")
    private String totCost;

    @ApiModelProperty("现金支付金额")
    private String ownCost;

    /**
     * 病人年龄
     */
    private Integer patientAge;

    /**
     * 倒计时
     */
    private Long countDown;

    /**
     * 医生类型
     */
    private Integer doctorType;

    /**
     * 是否保存订单信息
     */
    private Integer keepOrder;
}
