/*
 * Pairs one schedule time slot with the schedule records that fall in it, as an element of a day's
 * list.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import lombok.Data;

import java.util.List;

@Data
public class ScheduleOfDayVo {

    /**
     * 排班时间段
     */
    private ScheduleTimeSaveListVo scheduleTimeSaveListVo;

    /**
     * 排班记录
     */
    private List<ScheduleRecordVo> recordVoList;

}
