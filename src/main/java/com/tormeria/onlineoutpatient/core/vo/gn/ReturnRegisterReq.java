/*
 * Request for returning a registration fee, made of card number, appointment id, refund amount,
 * payment channel and the nested payment result; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ReturnRegisterReq {

    @ApiModelProperty(value = "卡号", required = true)
    private String cardNo;

    @ApiModelProperty(value = "预约编号", required = true)
    private String appointId;

    /**
     * Amount is a String, so no numeric range or format is enforced here.
     */
    @ApiModelProperty(value = "退费金额", required = true)
    private String regFee;

    /**
     * 支付渠道 微信: WECHAT 支付宝: ALIPAY 建设银行: CCB
     */
    @ApiModelProperty(value = "支付渠道 微信: WECHAT 支付宝: ALIPAY 建设银行: CCB", required = true)
    private String payChannel;

    @ApiModelProperty(value = "返回信息", required = true)
    private ReturnRegisterMsg respMsg;


}
