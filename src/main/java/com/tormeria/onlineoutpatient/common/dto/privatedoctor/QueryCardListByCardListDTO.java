/*
 * Holds parameters for a card-list lookup; when validated, appCode and channelCode must be
 * non-empty, and the other fields are optional.
 */
package com.tormeria.onlineoutpatient.common.dto.privatedoctor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class QueryCardListByCardListDTO {

    @ApiModelProperty(value = "APP编号", required = true, example = "SRCITYYS")
    @NotEmpty(message = "APP编号不能为空")
    private String appCode;

    @ApiModelProperty(value = "渠道编号,BACKSTAGE_WEB,PATIENT_IOS,PATIENT_ANDROID,PATIENT_WX,RESTAPI", required = true, example = "PATIENT_IOS")
    @NotEmpty(message = "渠道编号不能为空")
    private String channelCode;

    @ApiModelProperty(value = "用户编码", example = "146432415465", hidden = true)
    private String userId;

    @ApiModelProperty(value = "医院id")
    private String organCode;

    @ApiModelProperty(value = "卡类型：0：全部，1：his卡")
    private String cardType = "0";
    @ApiModelProperty(value = "医生id")
    private String doctorId;


}
