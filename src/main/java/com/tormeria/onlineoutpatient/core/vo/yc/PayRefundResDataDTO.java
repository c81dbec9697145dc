/*
 * Refund response data read from XML. Because access is FIELD, JAXB binds each child element
 * directly to the same-named string field, and Lombok @Data adds the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class PayRefundResDataDTO {

    @XmlElement(name = "cjylsh")
    private String cjylsh;

    @XmlElement(name = "ctkdh")
    private String ctkdh;

    @XmlElement(name = "ddsj")
    private String ddsj;

    @XmlElement(name = "payid")
    private String payid;

}
