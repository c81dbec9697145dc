/*
 * One refund notice entry bound by JAXB from a refundNotify element. FIELD access maps each
 * private field to the child element named in its XmlElement, and Lombok supplies the accessors.
 */
package com.tormeria.onlineoutpatient.core.refundwebservice.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@XmlRootElement(name = "refundNotify")
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class RefundOrderReqVo {

    @ApiModelProperty(value = "挂号流水号")
    @XmlElement(name = "hisRegNo")
    private String hisRegNo;

    @ApiModelProperty(value = "患者门诊号")
    @XmlElement(name = "cardNo")
    private String cardNo;

    /**
     * The amount is kept as a String, so it is neither parsed nor checked as a number when the XML
     * is read.
     */
    @ApiModelProperty(value = "在线问诊退费金额")
    @XmlElement(name = "refundCost")
    private String refundCost;

    /**
     * Element names are case-sensitive, so transNO and refundTransNO must match the capital NO
     * exactly.
     */
    @ApiModelProperty(value = "交易流水号")
    @XmlElement(name = "transNO")
    private String transNO;

    @ApiModelProperty(value = "退款流水号")
    @XmlElement(name = "refundTransNO")
    private String refundTransNO;

    /**
     * The date stays as raw text, and no format is enforced here.
     */
    @ApiModelProperty(value = "退费日期")
    @XmlElement(name = "refundDate")
    private String refundDate;
}
