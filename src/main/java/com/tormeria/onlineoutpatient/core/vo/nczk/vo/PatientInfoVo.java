/*
 * Holds one patient's identity, demographics, portrait, linked user id and visit card number;
 * Lombok supplies the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PatientInfoVo {

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    /**
     * Coded as 1 for male and 2 for female per its label; boxed, so it may also be null.
     */
    @ApiModelProperty(value = "患者性别 1.男 2.女")
    private Integer gender;

    @ApiModelProperty(value = "患者年龄")
    private Integer age;

    @ApiModelProperty(value = "患者身份证")
    private String idcard;

    @ApiModelProperty(value = "患者头像")
    private String portrait;

    @ApiModelProperty(value = "患者用户id")
    private String patientUserId;

    @ApiModelProperty(value = "就诊卡号")
    private String cardNo;

    @ApiModelProperty(value = "证件类型")
    private String credTypeCode;
}
