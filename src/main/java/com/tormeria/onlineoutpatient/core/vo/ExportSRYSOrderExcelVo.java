/*
 * Holds one order row of hospital, doctor, patient, payment, service-period and refund data.
 * Lombok's @Data generates its accessors, equals, hashCode and toString. The Swagger annotations
 * only supply field descriptions.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class ExportSRYSOrderExcelVo {
    @ApiModelProperty("平台code")
    private String appCode;
    @ApiModelProperty("下单时间")
    private Date paymentTime;
    @ApiModelProperty("订单编号")
    private String orderId;
    @ApiModelProperty("医院名称")
    private String hospitalName;
    @ApiModelProperty("医生ID")
    private String doctorId;
    @ApiModelProperty("医生姓名")
    private String doctorName;
    @ApiModelProperty("医生HIS工号")
    private String docHisJobNumber;
    @ApiModelProperty("账号/手机号")
    private String accountPhone;
    @ApiModelProperty("患者")
    private String patientName;
    /**
     * A nullable Integer rather than int, so a row with no status reads as null instead of 0.
     */
    @ApiModelProperty("状态")
    private Integer status;
    @ApiModelProperty("部门ID")
    private String deptId;
    @ApiModelProperty("科室")
    private String deptName;
    @ApiModelProperty("套餐类型")
    private Integer rightsAndInterests;
    @ApiModelProperty("服务时间")
    private String serviceTime;
    /**
     * BigDecimal keeps the paid amount exact, without double rounding.
     */
    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;
    @ApiModelProperty("支付方式")
    private String payMethod;
    /**
     * Unlike the free-text serviceTime, the service start and end are typed Date values.
     */
    @ApiModelProperty("服务开始时间")
    private Date orderStartTime;
    @ApiModelProperty("服务结束时间")
    private Date orderEndTime;
    @ApiModelProperty("银行支付流水号")
    private String bankTradeNo;
    @ApiModelProperty("医院ID")
    private String organId;
    @ApiModelProperty("创建时间")
    private Date createTime;
    @ApiModelProperty("退款时间")
    private Date refundTime;
    @ApiModelProperty("退款账单id")
    private String billRefundId;
}
