package com.tormeria.onlineoutpatient.core.vo.expense;

import io.swagger.annotations.ApiModelProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

/**
 * FIELD access binds the private fields, so the Lombok-generated getters are not mapped a second
 * time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class ExpenseReqHeader {

    /**
     * Each field maps to an XML element with the same name as the field.
     */
    @ApiModelProperty("唯一消息ID")
    @XmlElement(name = "serial")
    private String serial;


    @ApiModelProperty("接入商ID")
    @XmlElement(name = "orgId")
    private String orgId;

    @ApiModelProperty("授权码")
    @XmlElement(name = "authCode")
    private String authCode;

    @ApiModelProperty("操作员工号")
    @XmlElement(name = "oprId")
    private String oprId;

    @ApiModelProperty("医疗机构")
    @XmlElement(name = "hostId")
    private String hostId;
}
