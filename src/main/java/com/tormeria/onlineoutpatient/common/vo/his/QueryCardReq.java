/*
 * Request for looking up a patient's visit card, which is found either by card number or, when
 * that is empty, by credential number with patient name, as the field notes require; credential
 * type is always required.
 */
package com.tormeria.onlineoutpatient.common.vo.his;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 根据身份证,查询就诊卡信息请求类
 */
@Data
public class QueryCardReq {

    @ApiModelProperty(name = "患者id",required = true)
    private String patientId;

    @ApiModelProperty(name = "患者id",required = true)
    private String idNo;

    @ApiModelProperty(name = "患者是否使用医保:'0'=未使用 '1'=使用",required = true)
    private String isUsedYb;

    @ApiModelProperty("卡类型")
    private String cardType;

    @ApiModelProperty("就诊卡号，为空时credNo与name不能为空")
    private String cardNo;

    @ApiModelProperty("证件号, 为空时cardNo不能为空")
    private String credNo;

    @ApiModelProperty(value = "证件类型",required = true)
    private String credType;

    @ApiModelProperty("患者姓名")
    private String name;
}
