/*
 * Lists one patient's medical records, filtered by a business type that is a boxed Integer and may
 * be null.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 患者病历查询
 */
@Data
public class FindPatientMedicalRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("业务类型")
    private Integer servType;
}
