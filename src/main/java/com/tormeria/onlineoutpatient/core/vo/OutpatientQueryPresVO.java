/*
 * Query input naming the admission whose prescriptions are wanted; no validation constraint is
 * declared.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class OutpatientQueryPresVO {
    @ApiModelProperty(value = "就诊id")
    private String admissionId;
}
