/*
 * Patient request to cancel an order, naming the order by its serial number together with the
 * requesting user's id.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class PatientCancelOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "用户id")
    private String userId;
}
