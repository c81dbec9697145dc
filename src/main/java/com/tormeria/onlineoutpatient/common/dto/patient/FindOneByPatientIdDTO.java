/*
 * Request bean for fetching one patient record by patient id.
 */
package com.tormeria.onlineoutpatient.common.dto.patient;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按患者id查询
 */
@Data
public class FindOneByPatientIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;
}
