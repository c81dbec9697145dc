/*
 * Response object bound by JAXB to a Response XML element through direct field access, carrying a
 * result code, message, clinic serial, visit sequence number and department address.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * No JsonInclude rule is set here, so Jackson writes null fields by default; every value, the
 * result code included, is held as a string.
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Response")
public class AmdRegisteredResDTO {

    /**
     * 成功标识0：成功，1：失败
     */
    @ApiModelProperty("成功标识0：成功，1：失败")
    @XmlElement(name = "resultCode")
    private String resultCode;

    /**
     * 错误信息
     */
    @XmlElement(name = "resultMsg")
    private String resultMsg;

    /**
     * 挂号流水
     */
    @ApiModelProperty("挂号流水")
    @XmlElement(name = "clinicCode")
    private String clinicCode;

    /**
     * 看诊序号
     */
    @ApiModelProperty("看诊序号")
    @XmlElement(name = "seeNo")
    private String seeNo;

    /**
     * 科室地址
     */
    @ApiModelProperty("科室地址")
    @XmlElement(name = "deptAddress")
    private String deptAddress;
}
