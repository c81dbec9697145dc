/*
 * Payment content carrying a pay order id, a pay authorisation code and a latitude-longitude
 * string.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class RequestContent implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("支付订单号")
    private String payOrdId;

    @ApiModelProperty("支付授权码")
    private String payAuthNo;

    @ApiModelProperty("经纬度")
    private String setlLatlnt;

}
