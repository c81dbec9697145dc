/*
 * Extends the shared payment request with the page an Alipay H5 payment returns to when the user
 * quits.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Data
public class AliH5PayVO extends PayCommonVO implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Only null fails validation here; an empty string still passes.
     */
    @NotNull
    @ApiModelProperty("支付过程中退出跳转页面")
    private String quitUrl;

}
