/*
 * Request to create a payment for an order: channel, pay type, fee type, the user's openId,
 * merchant order and transaction numbers, and nested medical-insurance pay parameters.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPaycallReqVo;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PayCreateOrderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("支付渠道")
    private String payChannel;

    @ApiModelProperty("支付方式")
    private String payType;

    /**
     * Only fee type 1, self-paid, is documented; the field is a String, so it compares with "1",
     * not the number 1.
     */
    @ApiModelProperty("费别 1 自费")
    private String fundType;

    @ApiModelProperty("用户标识(openId)")
    private String userSign;

    @ApiModelProperty("商户订单号")
    private String outTradeNo;

    @ApiModelProperty("交易流水号")
    private String dealTradeNo;

    @ApiModelProperty("医保支付参数")
    private MedicalPaycallReqVo medicalPaycallReqVo;

}
