/*
 * Request body carrying a single doctor id as a string.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DoctorIdVO
 */
@Data
public class DoctorIdVO {

    private String doctorId;
}
