/*
 * Order-cancellation request. When the object is validated, @NotEmpty rejects a null or empty
 * orderId. Lombok @Data supplies the accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class CancelOrderReqVO {

    @NotEmpty(message = "订单Id不能为空")
    private String orderId;

    /**
     * hisMessageId
     */
    private String dealSeq;

    private String merchantSeq;


    /**
     * 服务类型 2 发起退款申请
     */
    private Integer servType;
}
