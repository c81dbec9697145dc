/*
 * Maps to and from XML whose root element is request. Field access binds each child element named
 * in @XmlElement straight to its private field, with no getter involved. Every value is kept as an
 * unparsed String, and an absent element leaves its field null. Lombok @Data adds accessors,
 * equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@Data
@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
public class PayCallBackVO implements Serializable {

    @XmlElement(name = "TYPE")
    private String type;
    @XmlElement(name = "STATUS")
    private String status;
    @XmlElement(name = "CDDH")
    private String cddh;
    @XmlElement(name = "DJYSJ")
    private String djysj;
    @XmlElement(name = "MZFJE")
    private String mzfje;
    @XmlElement(name = "CSHID")
    private String cshid;
    @XmlElement(name = "CJRWYM")
    private String cjrwym;
    @XmlElement(name = "CJYLSH")
    private String cjylsh;
    @XmlElement(name = "CTCXX")
    private String ctcxx;
    @XmlElement(name = "CZFFID")
    private String czffid;
    @XmlElement(name = "CCXLSH")
    private String ccxlsh;
    /**
     * Only this element name is lower case, and JAXB matches names case-sensitively.
     */
    @XmlElement(name = "sign")
    private String sign;
}
