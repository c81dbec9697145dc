/*
 * Request body naming a registration serial number and whether to accept or cancel that
 * consultation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 接诊或取消接诊入参
 */

@Data
public class AdmissionOrCancellationReqVo {
    @ApiModelProperty(value = "挂号流水号")
    private String clinicCode;
    /**
     * Held as a String, so the documented flags are "1" and "0".
     */
    @ApiModelProperty(value = "业务标识  1接诊 0取消接诊")
    private String ynSee ;
}
