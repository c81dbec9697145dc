/*
 * Holds one calendar day's existing schedules for a weekly view; Jackson writes scheduleDate as a
 * yyyy-MM-dd string in GMT+8, so the time of day is dropped.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class ResponseGetScheduleForWeekVo {

    /**
     * 时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date scheduleDate;

    /**
     * 当日该时间已有的排班
     */
    private List<ScheduleOfDayVo> scheduleOfDayVoList;
}
