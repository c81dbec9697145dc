/*
 * Holds a shorter registration request whose XML elements are a subset of those in
 * RegRecipeJsReqVO. It has the same hospital, user, certificate, response type, channel, order and
 * operator fields, but no TradeType, no payment fields and no nested InsuSettlement.
 */
package com.tormeria.onlineoutpatient.core.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok supplies the accessors and toString. All nine fields are Strings, so OperTime is carried
 * as text in whatever format the caller sets, and no parsing is done here.
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
@ToString
public class RegRecipeYjsReqVO {

    /**
     * 医院编号,由医院管理后台分配的医院唯一编码
     */
    @XmlElement(name = "HospitalCode")
    private String hospitalCode;

    /**
     * 1	单点登录窗口
     */
    @XmlElement(name = "Source")
    private String source;

    /**
     * 用户id(不传病案号,默认创建就诊卡)
     */
    @XmlElement(name = "PID")
    private String pid;

    /**
     * 证件号(传看诊人的证件号)
     */
    @XmlElement(name = "CertNo")
    private String certNo;

    /**
     * 返回信息类型
     *xml
     */
    @XmlElement(name = "ResponseType")
    private String responseType;

    /**
     * 挂号方式: 渠道号(来源于医保挂号)->8(福建医保)->9(园区统一)
     */
    @XmlElement(name = "RegType")
    private String regType;
    /**
     * 订单号预下单获取订单号
     */
    @XmlElement(name = "OrderNo")
    private String orderNo;
    /**
     * 操作人员
     */
    @XmlElement(name = "OperCode")
    private String operCode;
    /**
     * 操作时间
     */
    @XmlElement(name = "OperTime")
    private String operTime;
}
