/*
 * Response to an electronic diagnosis issuing request, carrying the registration serial number,
 * result flag and message.
 */
package com.tormeria.onlineoutpatient.common.vo.his;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class IssuingDiagnosticRes {

    @ApiModelProperty("挂号流水")
    private String clinicCode;

    @ApiModelProperty("成功标识0：成功，1：失败")
    private String resultCode;

    private String resultMsg;
}
