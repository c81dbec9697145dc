/*
 * Request body naming an admission and the doctor now handling it.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import javax.validation.constraints.NotBlank;

public class UpdateDoctorAdmissionStatusDto {

    @NotBlank(message = "就诊ID不能为空")
    private String admId;
    private String currentDoctorId;

    public String getAdmId() {
        return admId;
    }

    public void setAdmId(String admId) {
        this.admId = admId;
    }

    public String getCurrentDoctorId() {
        return currentDoctorId;
    }

    public void setCurrentDoctorId(String currentDoctorId) {
        this.currentDoctorId = currentDoctorId;
    }
}
