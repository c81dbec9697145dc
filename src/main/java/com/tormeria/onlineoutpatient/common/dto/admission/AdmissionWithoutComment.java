/*
 * Carries the four identifiers linking an admission to its doctor, organ and patient, through
 * hand-written getters and setters with no validation, so any field may stay null.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

/**
 * With no equals or hashCode override, two instances holding the same IDs are still unequal.
 */
public class AdmissionWithoutComment {

    private String admId;
    private String doctorId;
    private String organId;
    private String patientId;

    public String getAdmId() {
        return admId;
    }

    public void setAdmId(String admId) {
        this.admId = admId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
