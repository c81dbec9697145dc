/*
 * Order-creation result holding the order number, a payment link and a medical-insurance
 * transaction id; the last two keep snake_case names.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class TencentCreadOrderResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单号")
    private String orderId;

    @ApiModelProperty("支付链接")
    private String pay_url;

    @ApiModelProperty("医保交易号")
    private String med_trans_id;

}
