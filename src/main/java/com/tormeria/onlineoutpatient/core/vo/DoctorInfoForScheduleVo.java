/*
 * Doctor and department ids and names, held as strings with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DoctorInfoForScheduleVo
 */
@Data
public class DoctorInfoForScheduleVo {

    private String doctorId;

    private String doctorName;

    private String deptId;

    private String deptName;
}
