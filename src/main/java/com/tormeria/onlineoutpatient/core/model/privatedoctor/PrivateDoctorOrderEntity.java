/*
 * A MyBatis-Plus entity mapped to the private_doctor_order table, holding one private-doctor
 * service order: payment and refund details, the patient and the doctor, the purchased service
 * period, cost breakdowns and invoice links. Lombok's @Data generates the accessors, equals,
 * hashCode and toString, and the Swagger annotations label some fields for API docs. The class
 * holds no logic, so any rule linking its fields, such as status against statusDesc or payAmount
 * against the String cost fields, must be enforced by whoever writes the order.
 */
package com.tormeria.onlineoutpatient.core.model.privatedoctor;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 私人医生服务 订单
 */
@Data
@TableName("private_doctor_order")
public class PrivateDoctorOrderEntity implements Serializable {
    /**
     * Java serialization compares this value when reading an instance back; changing it makes
     * previously serialized orders fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @TableId(type = IdType.ID_WORKER)
    private String xId;
    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    private Date xCreateTime;
    /**
     * 修改时间
     */
    @ApiModelProperty("更新时间")
    private Date xUpdateTime;
    /**
     * 版本
     */
    private Long xVersion;
    /**
     * 备注
     */
    @ApiModelProperty("备注")
    private String xRemark;
    /**
     * 商户号
     */
    private String merchantId;
    /**
     * 交易序号
     */
    private String dealSeq;
    /**
     * 订单序号
     */
    private String orderSeq;
    /**
     * 银行交易号
     */
    private String bankTradeNo;
    /**
     * 支付方式
     */
    private String payMethod;
    /**
     * 支付金额
     */
    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;
    /**
     * 支付状态
     */
    @ApiModelProperty("支付状态")
    private Integer status;


    /**
     * Swagger labels this as the hospital id, yet hospitalId further down is a separate field;
     * nothing here keeps the two in step, so code filling one must decide whether to fill the
     * other.
     */
    @ApiModelProperty("医院Id")
    private String organId;
    /**
     * 患者Id
     */
    @ApiModelProperty("患者Id")
    private String patientId;

    /**
     * 本人证件号
     */
    @ApiModelProperty("本人身份证号")
    private String credNo;

    /**
     * 亲朋好友证件号集合
     */
    @ApiModelProperty("亲朋好友身份证号集合")
    private String credNoList;

    
    /**
     * 医生id
     */
    @ApiModelProperty("医生id")
    private String doctorId;

    /**
     * 医生姓名
     */
    @ApiModelProperty("医生姓名")
    private String doctorName;


    /**
     * 医生类别
     */
    @ApiModelProperty(value = "医生类别", notes = "1 - 个人, 2 - 团队")
    private Integer doctorType;

    /**
     * 业务类型
     */
    @ApiModelProperty(value = "业务类型", notes = "188: 私人医生")
    private Integer servType;

    /**
     * 账单标志
     */
    private Integer billFlag;

    /**
     * 服务时长
     */
    private Integer servTime;

    /**
     * 购买的权益类别
     */
    @ApiModelProperty(value = "购买的权益类别", notes = "1：月卡 2：季卡 3：半年卡 4：年卡")
    private Integer rightsAndInterests;

    private String statusDesc;

    /**
     * 退款时间
     */
    private Date refundTime;

    /**
     * 支付时间
     */
    private Date paymentTime;

    /**
     * 订单开始时间
     */
    @ApiModelProperty("订单开始时间")
    private String orderStartTime;

    /**
     * 订单结束时间
     */
    @ApiModelProperty("订单结束时间")
    private String orderEndTime;

    /**
     * 科室名称
     */
    @ApiModelProperty("科室名称")
    private String deptName;

    /**
     * 科室id
     */
    @ApiModelProperty("科室id")
    private Long deptId;

    /**
     * 机构
     */
    @ApiModelProperty("机构id")
    private String hospitalId;

    /**
     * 机构名称
     */
    @ApiModelProperty("机构名称")
    private String hospitalName;

    
    /**
     * A plain String with no validation; as a non-excluded field it is read and written as a
     * column by the default MyBatis-Plus mapping.
     */
    private String appCode;

    /**
     * 患者用户ID
     */
    private String patientUserId;

    /**
     * 患者用户手机号码
     */
    @ApiModelProperty("患者用户手机号码")
    private String userPhone;

    /**
     * 患者用户姓名
     */
    @ApiModelProperty("患者用户姓名")
    private String userName;

    /**
     * 就诊患者姓名
     */
    @ApiModelProperty("就诊患者姓名")
    private String patientName;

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

    /**
     * 挂号流水号
     */
    @ApiModelProperty("挂号流水号")
    private String clinicCode;

    /**
     * 医保类型 1.自费 2.赣南医保支付 3众康医保支付
     */
    @ApiModelProperty("医保类型 1.自费 2.赣南医保支付 3众康医保支付")
    private String fundType;

    /**
     * 是否是测试订单 1 是
     */
    @ApiModelProperty("是否是测试订单 1 是")
    private Integer isTestOrder;

    /**
     * 挂号级别 判断是否是活动订单
     */
    @ApiModelProperty("挂号级别 判断是否是活动订单")
    private String regLeve;

    /**
     * 优惠金额
     */
    @ApiModelProperty("优惠金额")
    private String discount;

    /**
     * 退款账单ID
     */
    private String billRefundId;
    /**
     * 支付账单ID
     */
    private String billPayId;

    /**
     * 发票地址
     */
    @ApiModelProperty("发票地址")
    private String invoicePicture;
    /**
     * 冲红发票地址
     */
    @ApiModelProperty("冲红发票地址")
    private String redInvoicePicture;

    /**
     * 订单来源WX,ZFB
     */
    @ApiModelProperty("订单来源WX,ZFB")
    private String smallProgramSource;

    /**
     * An Integer wrapper, so it stays null until set, and null is distinct from 0 for any check
     * that reads it.
     */
    private Integer isSwitch;

}
