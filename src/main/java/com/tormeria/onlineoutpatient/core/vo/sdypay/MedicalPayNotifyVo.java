/*
 * Input body for a medical-insurance payment result notification: monetary figures use BigDecimal,
 * while identifiers, codes and times stay as Strings. Lombok @Data supplies accessors, so the
 * fields can be bound by name from incoming data.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * @Description 医保支付结果通知 入参
 **/
@Data
public class MedicalPayNotifyVo {


    @ApiModelProperty(value = "回调类型")
    private String callType;

    @ApiModelProperty(value = "费用总额")
    private BigDecimal feeSumamt;

    @ApiModelProperty(value = "基金支付金额")
    private BigDecimal fundPay;

    @ApiModelProperty(value = "交易时间")
    private String hiChrgTime;

    @ApiModelProperty(value = "院内订单号")
    private String medOrgOrd;
    
    @ApiModelProperty(value = "移动支付订单号")
    private String payOrdId;

    /**
     * Holds one of ALL, CASH or HI as plain text; nothing here rejects other values.
     */
    @ApiModelProperty(value = "ALL:医保自费全部，CASH:只结现金 HI:只结医保")
    private String setlType;

    @ApiModelProperty(value = "自费金额")
    private BigDecimal ownpayAmt;

    @ApiModelProperty(value = "个人账户支付金额")
    private BigDecimal psnAcctPay;

    @ApiModelProperty(value = "第三方渠道交易流水号")
    private String ttpPaySn;

    @ApiModelProperty(value = "第三方支付渠道 微信:WX 支付宝:ALI")
    private String setlCashPayWay;

    /**
     * These fields have no Swagger description, so they appear without labels in generated API
     * docs.
     */
    private String ecCode;
    private String hiDocSn;
    private String hiRgstSn;
    private String orgCodg;
    private String orgName;
    private String traceTime;
    private String upldFeeOutPut;

    /**
     * Extension data is kept twice, as a nested ExtDataVo and as raw JSON text below; this class
     * does not keep the two consistent.
     */
    @ApiModelProperty(value = "医保扩展数据")
    private ExtDataVo extData;
    @ApiModelProperty(value = "医保扩展数据")
    private String jsonStringExtData;
}
