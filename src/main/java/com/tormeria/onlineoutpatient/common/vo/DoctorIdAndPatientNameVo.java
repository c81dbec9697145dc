/*
 * Lombok data holder pairing a doctor id with a patient name.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

@Data
public class DoctorIdAndPatientNameVo {

    private String doctorId;

    private String patientName;

}
