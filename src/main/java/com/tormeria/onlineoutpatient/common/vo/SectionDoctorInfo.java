/*
 * Holds one doctor's id and name plus their department's id and name.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

@Data
public class SectionDoctorInfo {

    private String doctorId;

    private String doctorName;

    private String doctorDeptId;

    private String doctorDeptName;

}
