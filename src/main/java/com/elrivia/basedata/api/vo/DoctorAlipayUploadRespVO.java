/*
 * Adds the ID card number to DoctorBasicRespVO. callSuper = true makes equals and hashCode include
 * the parent's fields.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 支付宝上传医生信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("支付宝上传医生信息")
public class DoctorAlipayUploadRespVO extends DoctorBasicRespVO {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生身份证号（支付宝医生信息的证件号）")
    private String idCard;

}
