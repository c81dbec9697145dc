/*
 * Result bean linking an order id to its deal sequence number and to the admission id of the visit
 * the order belongs to.
 */
package com.tormeria.onlineoutpatient.common.dto.manager;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 订单id与订单号
 */
@Data
public class OrderIdAndDealSeqRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("订单号")
    private String dealSeq;

    @ApiModelProperty("就诊id")
    private String admissionId;
}
