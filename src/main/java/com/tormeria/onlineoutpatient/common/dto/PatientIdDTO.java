/*
 * Wraps a single patient id as a serializable bean with Lombok-generated accessors and field-based
 * equals.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 患者id
 */
@Data
public class PatientIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;
}
