/*
 * Schedule range with a Long id, total and available counts, a time window and an isCycleSchedule
 * flag. Unlike the New variant it carries an Integer status.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ScheduleRangeAndCountVo
 */
@Data
public class ScheduleRangeAndCountVo {

    private Integer status;

    private Long id;

    private Integer totalCount;

    private Integer availableCount;

    private Integer scheduleRange;

    private String startTime;

    private String endTime;

    private Integer isCycleSchedule;
}
