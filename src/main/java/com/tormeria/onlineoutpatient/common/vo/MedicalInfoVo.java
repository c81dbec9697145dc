/*
 * Pairs a medical record item name with a value typed as Object, so readers must check its runtime
 * type before casting.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class MedicalInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("病历项")
    private String keywords;

    @ApiModelProperty("病历项内容")
    private Object value;

}
