/*
 * Response holder with one chronic-disease field, kept as a plain string.
 */
package com.tormeria.onlineoutpatient.core.vo.ICDSearchVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DiseResVo {

    @ApiModelProperty(value = "慢病")
    private String opspDise;

}
