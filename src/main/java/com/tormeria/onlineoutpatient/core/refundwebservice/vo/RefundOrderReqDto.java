/*
 * JAXB root for a refund notification request: a Request element whose repeated refundNotify
 * children unmarshal into the list, one RefundOrderReqVo each.
 */
package com.tormeria.onlineoutpatient.core.refundwebservice.vo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@XmlRootElement(name = "Request")
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class RefundOrderReqDto {

    /**
     * Each refundNotify element becomes one list entry, kept in document order.
     */
    @XmlElement(name = "refundNotify")
    private List<RefundOrderReqVo> refundOrderReqVo;
}
