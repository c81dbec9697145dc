/*
 * Receives the result of a registration as plain string fields, such as serial number, invoice,
 * department, doctor, queue number and time slot, each filled by JAXB from the XML element named
 * in its annotation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;
import lombok.ToString;

/**
 * JAXB fills the private fields directly under FIELD access. An element missing from the XML
 * leaves its field null, so IsFree, AmPm and the other fields need null checks before they are
 * compared with values such as 1 or AM.
 */
@Data
@ToString
@XmlAccessorType(XmlAccessType.FIELD)
public class RegRecipeJsResVO {

    /**
     * 挂号流水号
     */
    @XmlElement(name = "RegisterSn")
    private String registerSn;

    /**
     * 发票号
     */
    @XmlElement(name = "InvoiceNo")
    private String invoiceNo;

    /**
     * 科室名称
     */
    @XmlElement(name = "DeptName")
    private String deptName;

    /**
     * 科室位置描述
     */
    @XmlElement(name = "DeptLocDesc")
    private String deptLocDesc;

    /**
     * 医生姓名
     */
    @XmlElement(name = "DoctorName")
    private String doctorName;

    /**
     * 排队序号
     */
    @XmlElement(name = "SeeNo")
    private String seeNo;

    /**
     * 是否为免费挂号 :免费传1 (区别于挂的号是否免费)
     */
    @XmlElement(name = "IsFree")
    private String isFree;

    /**
     * 接口组提供的患者唯一ID
     */
    @XmlElement(name = "PatientId")
    private String patientId;

    /**
     * AM(上午)/PM(下午)
     */
    @XmlElement(name = "AmPm")
    private String amPm;

    /**
     * 时段
     */
    @XmlElement(name = "Times")
    private String times;

    /**
     * 病例(病案号)
     */
    @XmlElement(name = "BlhNo")
    private String blhNo;

}
