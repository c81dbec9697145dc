/*
 * Holds the data of a settlement-style payment response. It carries identifiers for the charge
 * batch, invoice, payment slip, patient number, insured person and medical visit, plus the visit
 * certificate and a settlement serial and signature. It then gives the medical fee total with its
 * split across account, supplementary, pooled-fund, assistance, other and cash payments. Self-paid
 * and policy-range amounts, a balance and two patient flags close the set.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PreAnAppointmentNewResVO {

    /** 收费批次号*/
    @ApiModelProperty(value ="收费批次号" )
    private String chrgBchno;
    /**发票号 */
    @ApiModelProperty(value ="发票号" )
    private String invono;
    /**缴费单号 */
    @ApiModelProperty(value ="缴费单号" )
    private String drawNo;
    /**住院号/门诊号 */
    @ApiModelProperty(value ="住院/门诊号" )
    private String iptOtpNo;
    /**人员编号 */
    @ApiModelProperty(value ="人员编号" )
    private String psnNo;
    /**医疗就诊事件ID */
    @ApiModelProperty(value ="医疗就诊事件ID" )
    private String mdtrtId;
    /**险种类型*/
    @ApiModelProperty(value ="险种类型" )
    private String insuType;
    /** 参保地区保区划*/
    @ApiModelProperty(value ="参保地区保区划" )
    private String insupLcAdmdvs;
    /**就诊凭证编号*/
    @ApiModelProperty(value ="就诊凭证编号" )
    private String mdtrtCertNo;
    /**就诊凭证类型*/
    @ApiModelProperty(value ="就诊凭证类型" )
    private String mdtrtCertType;
    /**结算流水号*/
    @ApiModelProperty(value ="结算流水号" )
    private String serialNo;
    /**签名*/
    @ApiModelProperty(value ="签名" )
    private String signNo;
    /**医疗费用总额*/
    @ApiModelProperty(value ="医疗费用总额" )
    private String medfeeSumamt;
    /**账户支付*/
    @ApiModelProperty(value ="账户支付" )
    private String acctPay;
    /**补充支付*/
    @ApiModelProperty(value ="补充支付" )
    private String helPay;
    /**统筹基金支付*/
    @ApiModelProperty(value ="统筹基金支付" )
    private String hifpPay;
    /** 救助支付*/
    @ApiModelProperty(value ="救助支付" )
    private String  mafPay;
    /**其他支付*/
    @ApiModelProperty(value ="其他支付" )
    private String othPay;
    /**现金支付*/
    @ApiModelProperty(value ="现金支付" )
    private String psnCashPay;
    /**全自费金额*/
    @ApiModelProperty(value ="全自费金额" )
    private String fulamtOwnpayAmt;
    /**超限价自费费用*/
    @ApiModelProperty(value ="超限价自费费用" )
    private String overlmtSelfpay;
    /**先行自付金额*/
    @ApiModelProperty(value ="先行自付金额" )
    private String  preselfpayAmt;
    /**符合政策范围金额*/
    @ApiModelProperty(value ="符合政策范围金额" )
    private String inscpScpAmt;
    /**其中个人自负*/
    @ApiModelProperty(value ="其中个人自负" )
    private String psnOwnPartAmt;
    /**  个人自费*/
    @ApiModelProperty(value ="个人自费" )
    private String psnOwnAmt;
    /**余额*/
    @ApiModelProperty(value ="余额" )
    private String balc;
    /** 救助病人标记*/
    @ApiModelProperty(value ="救助病人标记" )
    private String jzType;
    /**院内职工标记*/
    @ApiModelProperty(value ="院内职工标记" )
    private String hospType;
}
