/*
 * Result row holding a doctor id and name and a department name and id, all strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DoctorListForScheduleNewResVo
 */
@Data
public class DoctorListForScheduleNewResVo {

    private String doctorId;

    private String doctorName;

    private String deptName;

    private String deptId;
}
