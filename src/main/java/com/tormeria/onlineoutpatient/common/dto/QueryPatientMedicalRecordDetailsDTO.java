/*
 * Wraps one medical record id as a serializable bean with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 病历详情查询
 */
@Data
public class QueryPatientMedicalRecordDetailsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("病历id")
    private String recordId;
}
