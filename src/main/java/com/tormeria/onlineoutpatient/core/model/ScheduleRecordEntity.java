/*
 * One schedule slot for a doctor in a department and hospital on a date and range, with string
 * start and end times, total and available counts, and a cycle flag.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import java.util.Date;

import lombok.Data;

/**
 * 表 inquiry_schedule_record
 */
@Data
@TableName("inquiry_schedule_record")
public class ScheduleRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Integer availableCount;

    private Date createTime;

    private String deptId;

    private String deptName;

    private String doctorId;

    private String doctorName;

    private String endTime;

    private String hospitalId;

    private String hospitalName;

    private Integer isCycleSchedule;

    private Date scheduleDate;

    private Integer scheduleRange;

    private Integer servType;

    private String startTime;

    private Integer status;

    /** 总号源 */
    private Integer totalCount;

    /**
     * Because a method named setId is written here, Lombok generates none, so both overloads are
     * hand-made; a bare null literal is ambiguous between them and needs a cast.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 以 Integer 形式的排班 id 赋值
     */
    public void setId(Integer id) {
        // Widens an Integer to the Long field, so 42 becomes 42L, while null stays null instead of
        // failing on unboxing.
        this.id = id == null ? null : id.longValue();
    }
}
