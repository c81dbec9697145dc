/*
 * Wraps a single doctor id as a serializable bean with Lombok-generated accessors, equals and
 * hashCode.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生id
 */
@Data
public class DoctorIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;
}
