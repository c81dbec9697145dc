/*
 * Query input holding an admission ID, which Bean Validation rejects when null, empty or
 * whitespace-only, and a doctor ID with no constraint, exposed through plain getters and setters.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import javax.validation.constraints.NotBlank;

public class AdmNumberQueryDTO {
    /**
     *  就诊ID
     */
    @NotBlank(message = "就诊ID不能为空")
    private String admId;
    /**
     *  医生ID
     */
    private String doctorId;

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

    @Override
    public String toString() {
        // The text shows only admId, so doctorId never appears in it.
        return "AdmNumberQueryDTO{" +
                "admId='" + admId + '\'' +
                '}';
    }

}
