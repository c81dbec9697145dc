/*
 * Holds one medical record as plain text values that JAXB maps to and from XML child elements, one
 * element per field, each named the same as its field. Lombok supplies the accessors, toString,
 * equals and hashCode at compile time, so the class has no hand-written logic. Every value,
 * including dates, age and temperature, stays a String with no parsing or checks.
 */
package com.tormeria.onlineoutpatient.core.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Field access makes JAXB bind the annotated private fields directly, so the Lombok getters and
 * setters are not treated as a second property of the same name. Equals and hashCode cover every
 * field and all fields are mutable, so an instance kept in a hash-based set or map must not be
 * changed afterwards, or lookups will miss it.
 */
@Getter
@Setter
@ToString
@XmlAccessorType(XmlAccessType.FIELD)
@EqualsAndHashCode
public class MedicalRecordResVo {

    /**
     * 新冠状态
     */
    @XmlElement(name = "qtbs")
    private String qtbs;

    /**
     * 现病史
     */
    @XmlElement(name = "historyofpresentillness")
    private String historyofpresentillness;

    /**
     * 既往疾病
     */
    @XmlElement(name = "jwljs")
    private String jwljs;

    /**
     * 操作人代码
     */
    @XmlElement(name = "operator")
    private String operator;

    /**
     * 就诊日期时间
     */
    @XmlElement(name = "visitdatetime")
    private String visitdatetime;

    /**
     * 流行病学
     */
    @XmlElement(name = "epidemiology")
    private String epidemiology;

    /**
     * 首次插入日期时间
     */
    @XmlElement(name = "firstinsertdatetime")
    private String firstinsertdatetime;

    /**
     * 就诊号
     */
    @XmlElement(name = "visitnumber")
    private String visitnumber;

    /**
     * 体格检查
     */
    @XmlElement(name = "physicalexamination")
    private String physicalexamination;

    /**
     * 唯一主键
     */
    @XmlElement(name = "id")
    private String id;

    /**
     * 体温
     */
    @XmlElement(name = "tdwith")
    private String tdwith;

    /**
     * 患者id
     */
    @XmlElement(name = "patientid")
    private String patientid;

    /**
     * 既往史
     */
    @XmlElement(name = "pasthistory")
    private String pasthistory;

    /**
     * 科室名称
     */
    @XmlElement(name = "deptname")
    private String deptname;

    /**
     * 机构代码
     */
    @XmlElement(name = "hospitalcode")
    private String hospitalcode;

    /**
     * 患者姓名
     */
    @XmlElement(name = "patientname")
    private String patientname;

    /**
     * 过敏史
     */
    @XmlElement(name = "allergyhistory")
    private String allergyhistory;

    /**
     * 性别
     */
    @XmlElement(name = "sexnumber")
    private String sexnumber;

    /**
     * 更新时间
     */
    @XmlElement(name = "updatetime")
    private String updatetime;

    /**
     * 患者年龄（岁）
     */
    @XmlElement(name = "patientageyear")
    private String patientageyear;

    /**
     * 手术时间
     */
    @XmlElement(name = "operationtime")
    private String operationtime;

    /**
     * 组织机构代码
     */
    @XmlElement(name = "mioorganizationcode")
    private String mioorganizationcode;

    /**
     * 主诉
     */
    @XmlElement(name = "chiefcomplaint")
    private String chiefcomplaint;

    /**
     * 最后更新日期时间
     */
    @XmlElement(name = "lastupdatedatetime")
    private String lastupdatedatetime;

}
