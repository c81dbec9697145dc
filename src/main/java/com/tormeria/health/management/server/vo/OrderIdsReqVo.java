/*
 * Carries several order ids as one comma-separated string, which a consumer has to split into
 * separate ids.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class OrderIdsReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单id，逗号分隔")
    private String ids;
}
