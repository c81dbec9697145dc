/*
 * Identifies medical advice by admission id and order id, both Strings with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医嘱
 */
@Data
public class MedicineAdviceDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("订单id")
    private String orderId;
}
