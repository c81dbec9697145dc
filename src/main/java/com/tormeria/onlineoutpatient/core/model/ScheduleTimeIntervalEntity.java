/*
 * Named time interval for a hospital's schedules: startTime and endTime strings for an Integer
 * scheduleRange, under a redeclared string key.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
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

    /**
     * 主键，插入时为空由 MyBatis-Plus 生成（数字串，/delete、/getbyid 按数字传入）
     */
    @TableId(value = "x_id", type = IdType.ID_WORKER_STR)
    private String xId;

    private String endTime;

    private Long hospitalId;

    /**
     * A column of its own, separate from the xRemark inherited from BaseEntity; writing one leaves
     * the other unchanged.
     */
    private String remark;

    private Integer scheduleRange;

    private String startTime;
}
