/*
 * Holds the query for a department's schedule, in which only organId is required to be non-blank,
 * so the department, the week selectors and the time bounds may all be null.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * @description 查询科室排班
 */
@Data
public class DoctorSchedulingDto {

    @ApiModelProperty(value = "医院id")
    @NotBlank(message = "医院id")
    private String organId;

    @ApiModelProperty(value = "二级科室编码")
    private String deptId;

    @ApiModelProperty(value = "二级科室名称")
    private String deptName;

    @ApiModelProperty(value = "上周")
    private Integer lastWeek;

    @ApiModelProperty(value = "下周")
    private Integer nextWeek;

    @ApiModelProperty(value = "本周")
    private Integer week;

    /**
     * timeStart and timeEnd are plain Strings with no format or validation constraint.
     */
    private String timeStart;

    private String timeEnd;
}
