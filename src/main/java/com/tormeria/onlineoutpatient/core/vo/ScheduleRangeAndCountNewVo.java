/*
 * Has the same fields as ScheduleRangeAndCountVo except status. Times are strings, and counts and
 * flags are Integers.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ScheduleRangeAndCountNewVo
 */
@Data
public class ScheduleRangeAndCountNewVo {

    private Integer totalCount;

    private String endTime;

    private Long id;

    private Integer availableCount;

    private Integer scheduleRange;

    private String startTime;

    private Integer isCycleSchedule;
}
