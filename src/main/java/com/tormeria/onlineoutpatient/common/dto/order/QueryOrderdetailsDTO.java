/*
 * Request bean for order details, looked up by the visit's admission id and not by an order id.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 订单详情查询
 */
@Data
public class QueryOrderdetailsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;
}
