/*
 * Request bean for fetching a medical record by order id, also carrying the admission id of the
 * visit.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按订单查询病历
 */
@Data
public class QueryRecordByOrderIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("就诊id")
    private String admId;
}
