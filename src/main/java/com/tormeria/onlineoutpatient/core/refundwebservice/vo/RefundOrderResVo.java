/*
 * JAXB reply body for the refund notification: a Response element whose ResultCode and
 * ResultContent children come from the two fields.
 */
package com.tormeria.onlineoutpatient.core.refundwebservice.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@XmlRootElement(name = "Response")
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class RefundOrderResVo {

    /**
     * The element names are capitalized while the fields are lowerCamel, so this annotation is
     * what sets the XML name.
     */
    @XmlElement(name = "ResultCode")
    private String resultCode;

    @XmlElement(name = "ResultContent")
    private String resultContent;
}
