/*
 * Request bean for looking up a case record by admission id and order number.
 */
package com.tormeria.onlineoutpatient.common.dto.manager;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 病历记录查询
 */
@Data
public class QueryCaseRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("订单号")
    private String orderNumber;
}
