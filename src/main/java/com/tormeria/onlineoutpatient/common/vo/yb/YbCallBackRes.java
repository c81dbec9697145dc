/*
 * Holds a callback response under an xml root with snake_case element names, bound by JAXB through
 * its fields and also serializable as JSON.
 */
package com.tormeria.onlineoutpatient.common.vo.yb;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The field resultMsg is bound to the return_msg element, so its Java name and XML name differ.
 * The ApiModelProperty on serialNo only documents it for Swagger.
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Data
public class YbCallBackRes {
    /**
     * 返回码
     */
    @XmlElement(name = "return_code")
    private String returnCode;

    /**
     * 结果描述
     */
    @XmlElement(name = "return_msg")
    private String resultMsg;

    /**
     * 平台方appId
     */
    @XmlElement(name = "appid")
    private String appid;

    /**
     * 门诊ID
     */
    @ApiModelProperty(value = "门诊ID ")
    @XmlElement(name = "serial_no")
    private String serialNo;
}
