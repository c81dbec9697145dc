/*
 * JAXB root element "request", holding a headers child and a dataInfo child.
 */
package com.tormeria.onlineoutpatient.core.vo.expense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * 查询费用单主信息
 */
@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class ExpenseReqVo {

    @XmlElement(name = "headers")
    private ExpenseReqHeader headers;

    /**
     * The XML element name is dataInfo even though the Java field is named dateInfo.
     */
    @XmlElement(name = "dataInfo")
    private ExpenseReqDateInfo dateInfo;
}
