package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @description: xml报文字段信息
 */
@XmlRootElement(name = "Response")
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAdmStatusRes {

    /**
     * 响应代码
     */
    @XmlElement(name ="resultCode")
    private String resultCode;

    /**
     * 响应描述
     */
    @XmlElement(name ="resultMsg")
    private String resultMsg;

    /**
     * 就诊状态
     */
    @ApiModelProperty(name = "就诊状态",required = true)
    @XmlElement(name ="medicalStatus")
    private String medicalStatus;

    /**
     * 备注
     */
    @ApiModelProperty(name = "备注",required = true)
    @XmlElement(name ="remark")
    private String remark;


}
