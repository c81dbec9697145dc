/*
 * Keeps its id as the string xId, unlike the Long id in the other schedule range classes.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 一天内的排班时段
 */
@Data
public class ScheduleRangeVo {

    private String xId;

    private String startTime;

    private String endTime;

    private Integer totalCount;

    private Integer availableCount;

    private Integer status;
}
