/*
 * Profile of one patient, combining identity, contact details, avatar, organisation, user link,
 * card number and age.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PatientBaseInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    /**
     * Gender is an Integer here, while PatientInfoQueryRes keeps sex as a String, so convert when
     * mapping between the two.
     */
    @ApiModelProperty("性别")
    private Integer gender;

    /**
     * Birth date is text and age is stored separately, so this class does not keep the two
     * consistent.
     */
    @ApiModelProperty("出生日期")
    private String birthDates;

    @ApiModelProperty("身份证号")
    private String idcard;

    @ApiModelProperty("电话")
    private String telphone;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("年龄")
    private Integer age;

}
