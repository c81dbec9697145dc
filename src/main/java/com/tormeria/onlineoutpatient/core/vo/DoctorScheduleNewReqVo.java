/*
 * Query parameters: Integer service type, then doctor, hospital and department ids.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DoctorScheduleNewReqVo
 */
@Data
public class DoctorScheduleNewReqVo {

    private Integer servType;

    private String doctorId;

    private String hospitalId;

    private String deptId;
}
