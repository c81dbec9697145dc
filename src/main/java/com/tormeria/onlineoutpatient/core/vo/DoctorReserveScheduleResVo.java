/*
 * Response pairing a schedule time string with its list of bookable ranges and counts; neither
 * field is validated.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import java.util.List;

/**
 * @description: 返回可预约时间跟可预约号源
 **/
@Data
public class DoctorReserveScheduleResVo {

    private List<ScheduleRangeAndCount> scheduleRangeAndCounts;

    private  String scheduleTime;

}
