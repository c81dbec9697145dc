/*
 * Response holding one day's schedule entries with that day's time string.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import java.util.List;

/**
 * @description: 医生某天的排班信息
 **/
@Data
public class DoctorScheduleInfoResVo {

    List<ScheduleInfo> scheduleInfos;
    private String scheduleTime;


}
