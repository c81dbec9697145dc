/*
 * Patient details joined with a user id, avatar, phone, age and gender; age and gender are
 * Integers that stay null when unset.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PatientInfoRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("身份证号")
    private String idcard;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    /**
     * The credential type is a code string held beside idcard, and the class does not check the
     * two against each other.
     */
    @ApiModelProperty("证件类型")
    private String credTypeCode;

    @ApiModelProperty("患者用户id")
    private String patientUserId;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("电话")
    private String telphone;

    @ApiModelProperty("年龄")
    private Integer age;

    @ApiModelProperty("性别")
    private Integer gender;

}
