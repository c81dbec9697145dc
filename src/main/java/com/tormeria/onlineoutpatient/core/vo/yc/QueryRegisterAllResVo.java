/*
 * Maps an XML registration-query reply, rooted at a response element, onto Java objects with JAXB.
 * The outer class holds the reply's header values and the list of records; the nested static class
 * holds one registration record per item element. Lombok's @Data generates the accessors, while
 * field-level JAXB access makes the annotated fields the only binding source. Each record's fields
 * follow the element names, with one exception: departmentsCode is read from an element named
 * orderNumber.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@Data
@XmlRootElement(name = "response")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryRegisterAllResVo {
    /**
     * All four header values are kept as raw strings with no parsing. When an element is missing
     * from the XML, JAXB leaves the field null, so callers must null-check before comparing.
     */
    @XmlElement(name = "state")
    private String state;
    @XmlElement(name = "serial")
    private String serial;
    @XmlElement(name = "errorCode")
    private String errorCode;
    @XmlElement(name = "error")
    private String error;
    /**
     * The wrapper expects the records nested as data, then item elements. For example, data
     * holding two item children yields a two-element list. If the data element is absent, the list
     * stays null rather than empty.
     */
    @XmlElementWrapper(name = "data")
    @XmlElement(name = "item")
    private List<QueryRegisterAll> item;

    @Data
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class QueryRegisterAll {
        /***
         * 门诊号，院内唯一
         */
        @XmlElement(name = "patientNumber")
        private String patientNumber;
        /***
         * 卡号
         */
        @XmlElement(name = "patientId")
        private String patientId;
        /**
         * 网络医院，如果0时别外网，其他时表示外网预约，按照厂家编号排列。不能重复。
         */
        @XmlElement(name = "ITH")
        private Integer ITH;
        /***
         * 作废编号:0 有效   1无效
         */
        @XmlElement(name = "cancelCode")
        private String cancelCode;
        /***
         * 作废描述:有效 无效
         */
        @XmlElement(name = "cancelName")
        private String cancelName;
        /***
         * 姓名
         */
        @XmlElement(name = "name")
        private String name;
        /***
         * 性别编号  1 男   2 女
         */
        @XmlElement(name = "sexCode")
        private String sexCode;
        /***
         * 性别
         */
        @XmlElement(name = "sex")
        private String sex;
        /***
         * 年龄
         */
        @XmlElement(name = "age")
        private String age;
        /***
         * 证件类型，可以为空 1 身份证//4 医保卡//7 护照//8港澳通行证//9台湾通行证
         */
        @XmlElement(name = "idType")
        private String idType;
        /***
         * 证件号码
         */
        @XmlElement(name = "idNo")
        private String idNo;
        /***
         * 其他证件类型
         */
        @XmlElement(name = "otherIdType")
        private String otherIdType;
        /***
         * 其他证件名称
         */
        @XmlElement(name = "otherIdName")
        private String otherIdName;
        /***
         * 其他证件号码
         */
        @XmlElement(name = "otherIdNo")
        private String otherIdNo;
        /***
         * 登记时间  格式yyyy/mm/dd hh:mi:ss
         */
        @XmlElement(name = "registrationTime")
        private String registrationTime;
        /***
         * 预约时间   格式yyyy/mm/dd hh:mi:ss
         */
        @XmlElement(name = "appointmentTime")
        private String appointmentTime;
        /***
         * 就诊时间   格式yyyy/mm/dd hh:mi:ss
         */
        @XmlElement(name = "treatmentTime")
        private String treatmentTime;
        /***
         * 科室编号
         */
        @XmlElement(name = "orderNumber")
        private String departmentsCode;
        /***
         * 科室名称
         */
        @XmlElement(name = "departmentsName")
        private String departmentsName;
        /***
         * 医生编号
         */
        @XmlElement(name = "doctorCode")
        private String doctorCode;
        /***
         * 医生姓名
         */
        @XmlElement(name = "doctorName")
        private String doctorName;
        /***
         * 接诊医生编号
         */
        @XmlElement(name = "receiveDoctorCode")
        private String receiveDoctorCode;
        /***
         * 接诊医生名称
         */
        @XmlElement(name = "receiveDoctorName")
        private String receiveDoctorName;
        /***
         * 特诊医生代码
         */
        @XmlElement(name = "specialDoctorCode")
        private String specialDoctorCode;
        /***
         * 特诊医生名称
         */
        @XmlElement(name = "specialDoctorName")
        private String specialDoctorName;
        /***
         * 号源类型代码
         */
        @XmlElement(name = "registrationType")
        private String registrationType;
        /***
         * 号源类型名称
         */
        @XmlElement(name = "registrationTypeName")
        private String registrationTypeName;
        /***
         * 预约方式编码
         */
        @XmlElement(name = "appointmentMethodCode")
        private String appointmentMethodCode;
        /***
         * 预约说明
         */
        @XmlElement(name = "appointmentMethodName")
        private String appointmentMethodName;
        /***
         * 失效状态     0 未失效   1   已失效
         */
        @XmlElement(name = "expiration")
        private Integer expiration;
        /***
         * 1 初诊  2  复诊
         */
        @XmlElement(name = "visitType")
        private Integer visitType;
        /***
         * 病人来源默认为：住所+所在市  格式如例如：台州温岭
         */
        @XmlElement(name = "patientSource")
        private String patientSource;
        /***
         * 病人来源名称默认为：住所+所在市  格式如例如：台州温岭
         */
        @XmlElement(name = "patientSourceName")
        private String patientSourceName;
        /***
         * 挂号支付方式   默认  1现金
         */
        @XmlElement(name = "registrationPayType")
        private String registrationPayType;
        /***
         * 挂号支付名称 默认  现金 
         */
        @XmlElement(name = "registrationPayName")
        private String registrationPayName;
        /***
         * 是否收费   0未缴费  1已缴费
         */
        @XmlElement(name = "charged")
        private Integer charged;
        /***
         * 预约单号，与外网的预约号对应
         */
        @XmlElement(name = "appOrderCode")
        private String appOrderCode;
        /***
         * 排队号码
         */
        @XmlElement(name = "epartmentQueueNum")
        private String epartmentQueueNum;
        /***
         * 预留号码
         */
        @XmlElement(name = "doctorQueueNum")
        private String doctorQueueNum;
        /***
         * 预存进度
         */
        @XmlElement(name = "processed")
        private String processed;
        /***
         * 挂号人工号
         */
        @XmlElement(name = "registerOpr")
        private String registerOpr;
        /***
         * 取消挂号人工号
         */
        @XmlElement(name = "cancelRegisterOpr")
        private String cancelRegisterOpr;
        /***
         * 诊疗状态  0：待诊1：就诊,2:退号3:待退号
         */
        @XmlElement(name = "medicalStatus")
        private Integer medicalStatus;
        /***
         * 就诊渠道  1：自助挂号   2：微信挂号  4：电话预约5：:手机预约
         */
        @XmlElement(name = "visitSource")
        private Integer visitSource;

        /**
         * cardNum is a separate element from patientId, and the two are bound independently.
         * signDate below is the only Date field, so JAXB reads it as xsd:dateTime text rather than
         * the slash format used by the string times. schedulingStopping is read as xsd:boolean,
         * which accepts "0" and "1" as well as "false" and "true". A missing element leaves either
         * field null.
         */
        @XmlElement(name = "cardNum")
        private String cardNum;
        /***
         * 就诊场景
         */
        @XmlElement(name = "registraScene")
        private String registraScene;
        /***
         * 签署时间
         */
        @XmlElement(name = "signDate")
        private Date signDate;
        /***
         * 号源是否停诊  默认0     1 已停诊
         */
        @XmlElement(name = "schedulingStopping")
        private Boolean schedulingStopping;
        /***
         * 备注
         */
        @XmlElement(name = "notes")
        private String notes;
    }


}
