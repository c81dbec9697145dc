/*
 * Pairs a dynamic case ID with a session ID; Lombok @Data generates accessors, equality and
 * toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PatientConfirmsCaseVo {
    @ApiModelProperty("动态病例ID")
    private String medicalId;
    @ApiModelProperty("会话id")
    private String admId;
}
