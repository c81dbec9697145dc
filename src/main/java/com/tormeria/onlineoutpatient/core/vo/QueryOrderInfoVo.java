/*
 * Holds one online consultation order as a flat view object for query results, putting order,
 * payment, doctor, patient, department, schedule and channel details side by side. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, so every field is plain mutable
 * state with no checks. The patient phone is tagged for PHONE-type desensitization, and some
 * fields carry Swagger descriptions. Amount fields are BigDecimal in fen, as their comments state.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.core.utils.dbutils.annotations.DesensitizationFiled;
import com.tormeria.onlineoutpatient.core.utils.dbutils.enums.DesensitionType;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class QueryOrderInfoVo {
    /**
     * 就诊id
     */
    private String admId;
    /**
     * 问诊医生执业机构名称
     */
    private String practiceOrganName;
    /**
     * 问诊医生医护人员名称（科室名称）
     */
    private String personnelOrganName;
    /**
     * 应用code，区分上传数据来源
     */
    private String appCode;
    /**
     * 问诊类型 0:图文 1:电话
     */
    private Integer servType;
    /**
     * 问诊类型名称 图文/电话
     */
    private String servTypeDesc;
    /**
     * 问诊医生姓名
     */
    private String doctorName;
    /**
     * 问诊医生类型：0在线医院医生 1专家
     */
    private Integer doctorType;
    /**
     * 问诊医生类型名称
     */
    private String doctorTypeDesc;
    /**
     * 订单状态 1:待支付,2:已支付(失效),3:进行中,4:现场处理(失效),5:完成,6:退款中,7:已退款, 9:已关闭 12:待接诊， 13:预约失败(失效)，10:定时任务取消  11 定时任务接诊失败
     */
    private Integer status;
    /**
     * 状态名称
     */
    private String statusDesc;
    /**
     * 处方单状态名称
     */
    private String attachStatusDesc;
    /**
     * 问诊医生id
     */
    private String doctorId;
    /**
     * 问诊人手机号
     */
    @DesensitizationFiled(type = DesensitionType.PHONE)
    private String accountPhone;
    /**
     * 问诊人
     */
    private String patientName;
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 已付款金额 单位分
     */
    private BigDecimal payAmount;
    /**
     * 折后价  系统问诊金额 单位分
     */
    private BigDecimal payPrice;
    /**
     * 应付款金额 单位分
     */
    private BigDecimal chargePrice;
    /**
     * 问诊评分
     */
    private Integer doctorScore;
    /**
     * 问诊评价
     */
    private String doctorComment;
    /**
     * 支付流水
     */
    private String dealSeq;
    /**
     * 开始时间
     */
    private Date startTime;
    /**
     * 乐观锁字段，如果为0则可直接修改，为1，抢单失败
     */
    private Integer display;
    /**
     * 订单状态 1:待支付,2:已支付(失效),3:进行中,4:现场处理(失效),5:完成,6:退款中,7:已退款, 9:已关闭 10:定时任务取消 11 定时任务接诊失败 12待接诊（抢单后开始问诊等待医生接诊） 13在线已拒绝
     */
    private Integer orderStatus;
    /**
     * 取消订单原因
     */
    private String remark;
    /**
     * 复诊id
     */
    private String reviewId;
    /**
     * 评论时间
     */
    private Date commentTime;
    /**
     * 医院id
     */
    @ApiModelProperty("医院id")
    private Integer organId;

    /**
     * 科室id
     */
    @ApiModelProperty("科室id")
    private Integer deptId;

    /**
     * 科室名称
     */
    @ApiModelProperty("科室名称")
    private String deptName;
    /**
     * 职称
     */
    @ApiModelProperty("职称")
    private String title;

    /**
     * 职称Id
     */
    @ApiModelProperty("职称Id")
    private Long titleId;
    /**
     * 业务code
     */
    private String servCode;

    /**
     * 邀请码名称
     */
    @ApiModelProperty("邀请码名称")
    private String inviteCodeName;

    /**
     * 邀请码id
     */
    private Long inviteCodeId;

    /**
     * Kept as a String, separate from the Integer organId above; nothing in this class converts
     * between the two.
     */
    private String hospitalId;

    /**
     * ownCost and fundType are free-form strings; this class does not limit their values or parse
     * them as amounts.
     */
    private String ownCost;
    private String fundType;

    /**
     * 是否关联his  1   关联   2 不关联 （关联的医院 复诊 不能转诊  HIS改成is_switch 2 关联HIS，1医院不支持接入HIS，仅系统转诊）
     */
    @ApiModelProperty("是否关联his 1关联 2 不关联 关联的医院 复诊 不能转诊")
    private String isHis;

    /**
     * 渠道回调转诊 1  支持关联HIS 0 不支持
     */
    private Integer isSwitch;

    /**
     * The booked day is a Date, while its start time of day is kept as a String in
     * scheduleStartTime, so the two must be read together.
     */
    @ApiModelProperty("预约日期")
    private Date scheduleDate;

    @ApiModelProperty("预约时间")
    private String scheduleStartTime;
    /**
     * 小程序来源 微信：wechat 支付宝：alipay
     */
    @ApiModelProperty("小程序来源")
    private String smallProgramSource;

    /**
     * Payment time is a Date, whereas the service start, end and refund times below are Strings
     * whose format depends on whoever fills them.
     */
    @ApiModelProperty("支付时间")
    private Date paymentTime;

    @ApiModelProperty("服务开始时间")
    private String orderStartTime;

    @ApiModelProperty("服务结束时间")
    private String orderEndTime;

    /**
     * Refund time, kept as text like the service times above.
     */
    @ApiModelProperty("退款时间")
    private String refundTime;
}
