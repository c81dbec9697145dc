/*
 * Query parameters of doctor, hospital and department ids, all strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DoctorScheduleReqVo
 */
@Data
public class DoctorScheduleReqVo {

    private String doctorId;

    private String hospitalId;

    private String deptId;
}
