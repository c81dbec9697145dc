/*
 * Request naming an order by transaction serial number, with an integer type code and a string
 * value to apply during reconciliation.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class UpdateOrderForReconciliationReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("交易流水号")
    private String dealSeq;

    @ApiModelProperty("类型")
    private Integer type;

    @ApiModelProperty("值")
    private String value;

}
