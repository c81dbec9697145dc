/*
 * Adds to the shared payment request the URL that the Alipay server calls to notify the merchant
 * of a mini-program payment.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Data
public class AliMiniPayVO extends PayCommonVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 支付宝服务器主动通知商户服务器里指定的页面http/https路径
     */
    @NotNull
    @ApiModelProperty("支付宝服务器主动通知商户服务器里指定的页面http/https路径")
    private String notifyUrl;

}
