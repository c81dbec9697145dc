/*
 * Pairs one patient id with one user id. The same shape serves both binding and unbinding, so the
 * direction is not held in this object.
 */
package com.tormeria.onlineoutpatient.common.bo.patient;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 患者绑定/解绑同步
 */
@Data
public class PatientBindRequestBO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("用户id")
    private String userId;
}
