/*
 * Carries a medical-insurance refund request. Each field is mapped to an XML element name for
 * binding and described for API documentation. Lombok's @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.xml.bind.annotation.XmlElement;

@Data
public class RefundDTO {

    /**
     * Only this element is marked required for XML binding, so every other field may be absent
     * from the XML.
     */
    @ApiModelProperty(value = "医疗机构订单号[院内产生惟一流水，可关联到一次结算记录，结算成功回调入参返回]")
    @XmlElement(name = "MedOrgOrd", required = true)
    private String medOrgOrd;

    @ApiModelProperty(value = "医疗机构订单号")
    @XmlElement(name = "AppId")
    private String appId;

    @ApiModelProperty(value = "线上应用授权凭证[线上医保退款必传, payToken, ecToken不能同时为空]")
    @XmlElement(name = "PayToken")
    private String payToken;

    @ApiModelProperty(value = "电子凭证DLL解码[线下窗口退款必传, payToken, ecToken不能同时为空]")
    @XmlElement(name = "EcToken")
    private String ecToken;

    /**
     * Amounts are held as strings, and this class does not check that the cash, fund and
     * personal-account parts add up to the total.
     */
    @ApiModelProperty(value = "总退费金额")
    @XmlElement(name = "TotlRefdAmt")
    private String totlRefdAmt;

    @ApiModelProperty(value = "现金退费金额")
    @XmlElement(name = "CashRefdAmt")
    private String cashRefdAmt;

    @ApiModelProperty(value = "基金退费金额")
    @XmlElement(name = "FundRefdAmt")
    private String fundRefdAmt;

    @ApiModelProperty(value = "医保个人账户退费金额")
    @XmlElement(name = "PsnAcctRefdAmt")
    private String psnAcctRefdAmt;

    @ApiModelProperty(value = "医保扩展数据")
    @XmlElement(name = "ExtData")
    private String extData;

    @ApiModelProperty(value = "微信电子凭证授权码")
    @XmlElement(name = "QrCode")
    private String qrCode;
}
