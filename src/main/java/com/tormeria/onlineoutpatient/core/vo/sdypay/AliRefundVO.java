/*
 * Carries an Alipay refund request with every value as a string: the merchant identifier, total
 * and refund amounts, operator number and merchant order number, plus a fixed extra value; extra2
 * is the only optional field.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Data
public class AliRefundVO implements Serializable {

    @ApiModelProperty(value = "支付商户标识")
    @NotNull
    private String mchName;

    @ApiModelProperty(value = "总金额")
    @NotNull
    private String totalFee;

    @ApiModelProperty(value = "退款金额")
    @NotNull
    private String refundFee;

    @ApiModelProperty(value = "操作员工号")
    @NotNull
    private String operatorNo;

    @ApiModelProperty(value = "商户订单号")
    @NotNull
    private String outTradeNo;

    /**
     * Required even though it holds a fixed value agreed with the platform.
     */
    @ApiModelProperty(value = "冗余字段，传zhikang")
    @NotNull
    private String extra;

    @ApiModelProperty(value = "其他约定好的冗余字段")
    private String extra2;

}
