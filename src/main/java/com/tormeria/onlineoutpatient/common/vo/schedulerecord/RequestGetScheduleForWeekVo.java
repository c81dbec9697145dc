/*
 * Holds the filters for a weekly schedule query (hospital, department, week, doctor name, service
 * type and schedule date); boxed field types let any filter stay null when unset.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * 按周查询排班请求Vo
 */
@Data
public class RequestGetScheduleForWeekVo {
    /**
     * 医院ID
     **/
    private Long hospitalId;

    /**
     * 科室ID
     **/
    private Long deptId;

    /**
     * 周
     **/
    private Integer week;

    /**
     * 医生姓名
     **/
    private String doctorName;

    @ApiModelProperty(value = "业务类型")
    private Integer servType;

    @ApiModelProperty(value = "当前排班日期")
    private Date scheduleDate;
}
