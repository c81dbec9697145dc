/*
 * Carries a doctor id with that doctor's work state, both as strings.
 */
package com.tormeria.onlineoutpatient.core.vo.mobile;

import lombok.Data;

@Data
public class DoctorStatusDto {
    //医生ID
    private String doctorId;
    //状态
    private String doctorWorkState;
}
