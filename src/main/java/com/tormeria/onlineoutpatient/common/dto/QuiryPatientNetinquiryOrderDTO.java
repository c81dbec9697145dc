package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 网络问诊列表信息
 */
@Data
public class QuiryPatientNetinquiryOrderDTO {

    /**
     * 问诊id
     */
    private String admId;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 就诊人
     */
    private String patientName;

    /**
     * 订单状态 1.待支付，2.已支付
     */
    private Integer orderStatus;


    /***
     * 问诊状态 -1 未接诊， -2 超时未就诊，1已接诊，2 诊疗中，3 已完成，5,录入病历,6,复诊开方
     */
    private Integer admStatus;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 科室id
     */
    private  String  deptId;

    /**
     * 科室名称
     */
    private  String  deptName;

    /**
     * 订单费用
     */
    private BigDecimal payAmount;

    /**
     * 支付渠道
     */
    private String payMethod;

    /**
     * 应付金额
     */
    private BigDecimal payPrice;

    /**
     * 订单创建时间
     */
    private Date orderCreateTime;

    /**
     * 问诊创建时间
     */
    private Date admCreateTime;

    /**
     * 就诊开始时间
     */
    private Date admStartTime;

    /**
     * 就诊结束时间
     */
    private Date admEndTime;

    /**
     * 机构id
     */
    private String organId;

    /**
     * 医院名称
     */
    private  String hospitalName;

    /**
     * 支付流水号
     */
    private String orderSeq;

    /**
     * 交易流水号
     */
    private String dealSeq;

    /**
     * 商户订单号
     */
    private String merchantSeq;

    /**
     * 资金类型 1.自费患者 3.医保患者，现用于支付时出区分，
     */
    private String fundType;

    /**
     * 图文问诊的医生身份 1.主治医生，2.副主任医生，3.主任医生，4.心理医生
     */
    private Integer doctorType;

    /**
     * 参加活动的id
     */
    private String reviewsId;

    /**
     * 服务类型 1.图文问诊，2.线下就诊
     */
    private Integer servType;

    /**
     * 私人医生功能中购买的权益类别
     * 1：月卡 2：季卡 3：半年卡 4：年卡
     */
    @ApiModelProperty(value = "私人医生功能中购买的权益类别",notes = "1：月卡 2：季卡 3：半年卡 4：年卡")
    private Integer rightsAndInterests;

    /**
     * 订单支付时间
     */
    @ApiModelProperty(value = "订单支付时间",notes = "私人医生功能订单支付时间")
    private String paymentTime;

    /**
     * 患者结束
     */
    private Integer patientFinish;

    /**
     * 患者id
     */
    private String patientId;

    /**
     * 病历id
     */
    private String medicalRecordId;

    /**
     * 排班类型 0 全天 1 上午 2下午 3夜间门诊
     */
    @ApiModelProperty("排班类型 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;

    /**
     * 排班时段开始时间
     */
    @ApiModelProperty("排班时段开始时间")
    private String startTime;

    /**
     * 排班时段结束时间
     */
    @ApiModelProperty("排班时段结束时间")
    private String endTime;

    /**
     * 排班时间
     */
    @ApiModelProperty("排班时间")
    private Date scheduleDate;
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

    /**
     * 总费用
     */
    @ApiModelProperty("总费用")
    private String totCost;
    /**
     * 现金支付金额
     */
    @ApiModelProperty("现金支付金额")
    private String ownCost;


}
