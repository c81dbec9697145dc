/*
 * Patient record with card and credential details that keeps sex and birthday as Strings, unlike
 * the Integer gender in PatientInfoRes.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PatientInfoQueryRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("病人唯一码")
    private String patientNo;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("性别")
    private String sex;

    @ApiModelProperty("出生日期")
    private String birthday;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    /**
     * Card and credential types are text codes held next to their numbers; nothing here checks
     * that a number matches its type.
     */
    @ApiModelProperty("卡类型")
    private String cardType;

    @ApiModelProperty("证件号")
    private String credNo;

    @ApiModelProperty("证件类型")
    private String credType;

    @ApiModelProperty("电话")
    private String phone;

    @ApiModelProperty("地址")
    private String address;

}
