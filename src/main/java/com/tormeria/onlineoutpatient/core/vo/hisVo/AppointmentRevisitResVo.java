package com.tormeria.onlineoutpatient.core.vo.hisVo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * @Description 复诊结果出参
 **/

@Data
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Response")
public class AppointmentRevisitResVo {
    //his平台交易流水号
    @XmlElement(name = "clinicCode")
    private String clinicCode;
    //自付费用
    @XmlElement(name = "selfFee")
    private Double selfFee;
    //记账费用
    @XmlElement(name = "healFee")
    private Double healFee;
    //资金类型 1现金/2基本医保/3公医
    private String fundType;
}
