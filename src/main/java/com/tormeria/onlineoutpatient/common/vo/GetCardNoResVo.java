/*
 * Returns a card's number and its separate id; both are Strings, and either stays null when unset.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class GetCardNoResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("就诊卡id")
    private String cardId;

}
