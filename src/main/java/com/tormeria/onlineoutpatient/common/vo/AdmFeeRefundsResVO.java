/*
 * Response object that JAXB binds to and from a Response XML element by reading fields directly,
 * and that Jackson can also write as JSON.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * In JSON output, Jackson leaves out any field that is null or an empty string; fee amounts and
 * the operation time are kept as plain text, not numbers or dates.
 */
@Data
@XmlRootElement(name = "Response")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AdmFeeRefundsResVO {

    /**
     * 返回结果代码
     */
    @XmlElement(name = "resultCode")
    private String resultCode;

    /**
     * 操作错误信息
     */
    @XmlElement(name = "resultMsg")
    private String resultMsg;

    /**
     * 退挂号费
     */
    @XmlElement(name = "regFee")
    private String regFee;

    /**
     * 退诊察费
     */
    @XmlElement(name = "medicalFee")
    private String medicalFee;

    /**
     * 挂号流水号
     */
    @XmlElement(name = "clinicNo")
    private String clinicNo;

    /**
     * 操作时间
     */
    @XmlElement(name = "operateTime")
    private String operateTime;
}
