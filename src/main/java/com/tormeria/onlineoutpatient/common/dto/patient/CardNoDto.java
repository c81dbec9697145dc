/*
 * Single-field bean carrying a card number as a string.
 */
package com.tormeria.onlineoutpatient.common.dto.patient;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 卡号
 */
@Data
public class CardNoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("卡号")
    private String cardNo;
}
