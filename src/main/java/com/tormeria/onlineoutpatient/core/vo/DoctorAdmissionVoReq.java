/*
 * Request body carrying a single admission id as a string.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DoctorAdmissionVoReq
 */
@Data
public class DoctorAdmissionVoReq {

    private String admId;
}
