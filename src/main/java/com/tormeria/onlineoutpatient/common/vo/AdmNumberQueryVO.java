/*
 * Returns the current queue number as an Integer, which stays null rather than 0 when unset.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class AdmNumberQueryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("当前排队序号")
    private Integer currentNum;

}
