/*
 * Holds one entry of a patient's online-inquiry order list, combining order, payment, visit,
 * doctor, schedule and insurance cost fields in one flat object with no logic of its own; Lombok's
 * @Data supplies all its behaviour.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class PatientNetinquiryOrderListVo {
    /**
     * Lombok builds accessor names from these field names as they stand, such as getXId and
     * setXId, so renaming a field renames its accessors.
     */
    private String xId;

    private Date xCreateTime;

    private Date xUpdateTime;

    private Long xVersion;

    private String xRemark;

    private String admId;

    private String orderId;

    private String patientName;

    private Integer voStatus;

    private String hospitalName;

    /**
     * Amounts here are BigDecimal, unlike the String cost fields at the end of the class.
     */
    private BigDecimal payPrice;

    private BigDecimal payAmount;

    private String payMethod;

    private Integer count;

    private String dealSeq;

    private String orderSeq;

    private String merchantSeq;

    private Date orderCreateTime;

    private String titleName;

    private String deptId;

    private String deptName;

    private String portrait;

    private String doctorName;

    private Date admCreateTime;

    private Date admStartTime;

    private Date admEndTime;

    private  Date nowTime;

    private Date expiredTime;
    private  Integer servType;

    /**
     * 私人医生功能中购买的权益类别
     */
    @ApiModelProperty(value = "私人医生功能中购买的权益类别",
            notes = "1：月卡 2：季卡 3：半年卡 4：年卡")
    private Integer rightsAndInterests;

    /**
     * 支付时间
     */
    @ApiModelProperty(value = "支付时间",
            notes = "私人医生功能中支付时间")
    private String paymentTime;

    private Integer doctorType;

    private Integer patientFinish;

    private String doctorId;

    private String organId;

    private String patientId;

    private String medicalRecordId;

    @ApiModelProperty("排班类型 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;

    @ApiModelProperty("排班时段开始时间")
    private String startTime;

    @ApiModelProperty("排班时段结束时间")
    private String endTime;

    @ApiModelProperty("排班时间")
    private Date scheduleDate;
    /**
     * Identity and card numbers are plain strings with no format check here.
     */
    private String idCard;
    private String cardNo;

    /** 医保类型*/
    private String fundType;

    /** 账户支付金额*/
    @ApiModelProperty("账户支付金额")
    private String payCost;
    /** 统筹金额*/
    @ApiModelProperty("统筹金额")
    private String pubCost;
    /** 总费用*/
    @ApiModelProperty("总费用")
    private String totCost;
    /** 现金支付金额*/
    @ApiModelProperty("现金支付金额")
    private String ownCost;

}
