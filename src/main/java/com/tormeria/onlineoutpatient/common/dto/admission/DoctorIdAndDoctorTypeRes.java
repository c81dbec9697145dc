/*
 * Result bean pairing a doctor id with an integer doctor type, whose values this class does not
 * define.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生id及类型
 */
@Data
public class DoctorIdAndDoctorTypeRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生类型")
    private Integer doctorType;
}
