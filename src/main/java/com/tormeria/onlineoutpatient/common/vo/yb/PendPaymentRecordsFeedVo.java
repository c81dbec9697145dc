/*
 * Carries one fee-detail line as a flat set of string fields. JAXB maps them to XML elements of
 * the same names under a feedetailList root, and the class can also be written as JSON. JAXB reads
 * and writes the fields directly because the access type is FIELD, and Lombok supplies the
 * getters, setters, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.vo.yb;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Every property is held as a String, including quantity, unit price and fee time, so values pass
 * through unparsed and any numeric or date check is left to the caller. Under NON_EMPTY, Jackson
 * leaves out fields that are null or empty strings, so an unset field is absent from JSON rather
 * than written as null. JAXB also skips null fields but still writes an empty string as an empty
 * element.
 */
@XmlRootElement(name = "feedetailList")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Data
public class PendPaymentRecordsFeedVo {
    /**
     * 费用明细流水号
     */
    @XmlElement(name = "feedetlSn")
    private String feedetlSn;

    /**
     * 患者就诊id
     */
    @XmlElement(name = "mdtrtId")
    private String mdtrtId;

    /**
     * 收费批次号
     */
    @XmlElement(name = "chrgBchno")
    private String chrgBchno;

    /**
     * 单病种编码
     */
    @XmlElement(name = "diseCodg")
    private String diseCodg;

    /**
     * 外配处方流转标志
     */
    @XmlElement(name = "rxCircFlag")
    private String rxCircFlag;

    /**
     * 费用发生时间
     */
    @XmlElement(name = "feeOcurTime")
    private String feeOcurTime;

    /**
     * 医疗目录编码
     */
    @XmlElement(name = "medListCodg")
    private String medListCodg;

    /**
     * 数量
     */
    @XmlElement(name = "cnt")
    private String cnt;

    /**
     * 单价
     */
    @XmlElement(name = "pric")
    private String pric;

    /**
     * 开单科室编码
     */
    @XmlElement(name = "bilgDeptCodg")
    private String bilgDeptCodg;

    /**
     * 开单科室名称
     */
    @XmlElement(name = "bilgDeptName")
    private String bilgDeptName;

    /**
     * 开单医生编码
     */
    @XmlElement(name = "bilgDrCodg")
    private String bilgDrCodg;

    /**
     * 开单医生姓名
     */
    @XmlElement(name = "bilgDrName")
    private String bilgDrName;

    /**
     * 医院审批标志
     */
    @XmlElement(name = "hospApprFlag")
    private String hospApprFlag;

    /**
     * 医疗类别
     */
    @XmlElement(name = "medType")
    private String medType;

    /**
     * 医疗目录名称
     */
    @XmlElement(name = "medListName")
    private String medListName;

    /**
     * 医疗目录规格
     */
    @XmlElement(name = "medListSpc")
    private String medListSpc;

    /**
     * 是否核销
     */
    @XmlElement(name = "writeoff")
    private String writeoff;

    /**
     * 拓展字段
     */
    @XmlElement(name = "expContent")
    private String expContent;
}
