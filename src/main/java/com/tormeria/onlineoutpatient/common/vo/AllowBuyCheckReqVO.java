/*
 * Input for checking whether a patient may buy a service from a doctor. It bundles organization,
 * doctor, department, card, insurance and patient identity details.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class AllowBuyCheckReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("服务编码")
    private String serviceCode;

    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("就诊卡id")
    private String cardId;

    @ApiModelProperty("就诊卡id")
    private String cardNoId;

    @ApiModelProperty("应用编码")
    private String appCode;

    /**
     * Only 1 is described as insured; other values and null have no meaning defined here.
     */
    @ApiModelProperty("是否医保 1 是")
    private Integer isMedicare;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("手机号")
    private String userPhone;

    /**
     * Lombok's generated toString prints every field, including idCard and userPhone.
     */
    @ApiModelProperty("身份证号")
    private String idCard;

    /**
     * Unlike the Integer type codes above, cardType is a String.
     */
    @ApiModelProperty("证件类型")
    private String cardType;

}
