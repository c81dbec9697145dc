/*
 * Carries one string flag for whether online follow-up visits are permitted.
 */
package com.tormeria.onlineoutpatient.common.vo.his;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class QualificationRes {

    @ApiModelProperty("线上复诊的权限:'0'=无,'1'=有")
    private String qualification;
}
