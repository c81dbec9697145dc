package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_schedule_time_interval
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_schedule_time_interval")
public class ScheduleTimeIntervalEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String endTime;

    private Long hospitalId;

    private String remark;

    private Integer scheduleRange;

    private String startTime;
}
