/*
 * Bundles the e-voucher and payAuthNo values returned by the online insurance authorization call,
 * plus payOrdId and openId. Lombok keeps the snake_case field names in the accessors, such as
 * getMedical_card_id.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MedicalPaycallReqVo {

    @ApiModelProperty(value = "医保电子凭证机构号 获取线上医保业务授权接口返回medicalCardInstId参数。")
    private String medical_card_inst_id;

    @ApiModelProperty(value = "医保电子凭证授权码 获取线上医保业务授权接口返回medicalCardId参数。")
    private String medical_card_id;

    @ApiModelProperty(value = "移动支付中心返回授权编号获取线上医保业务授权接口返回payAuthNo参数")
    private String pay_auth_no;

    @ApiModelProperty(value = "移动支付中心返回授权编号获取线上医保业务授权接口返回payAuthNo参数")
    private String payOrdId;

    private String openId;
}
