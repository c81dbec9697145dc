/*
 * Query filter by department, doctor and hospital ids as strings, plus an Integer service type.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DoctorReserveScheduleReqVo
 */
@Data
public class DoctorReserveScheduleReqVo {

    private String deptId;

    private String doctorId;

    private Integer servType;

    private String hospitalId;
}
