/*
 * Wraps the patient id for a details lookup, as a serializable bean whose accessors come from
 * Lombok @Data.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 患者详情查询
 */
@Data
public class QueryPatientDetailsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;
}
