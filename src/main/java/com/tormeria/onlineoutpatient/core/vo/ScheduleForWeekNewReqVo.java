/*
 * Weekly schedule query: Long hospitalId, Integer servType and week, and an optional doctor name.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ScheduleForWeekNewReqVo
 */
@Data
public class ScheduleForWeekNewReqVo {

    private Long hospitalId;

    private Integer servType;

    private Integer week;

    private String doctorName;
}
