/*
 * Holds a start and end time string, a total count and an Integer range code.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ScheduleRangeAndTime
 */
@Data
public class ScheduleRangeAndTime {

    private String startTime;

    private String endTime;

    private Integer totalCount;

    /** 排班时段 */
    private Integer scheduleRange;
}
