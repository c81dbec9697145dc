/*
 * Holds one doctor's schedule entry for a single date and department, with hospital and department
 * ids kept as strings and booking state in availableCount and scheduleRange.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DoctorScheduleWeekVo {

    /**
     * 医生id
     */
    @ApiModelProperty(value = "医生id")
    private Long doctorId;

    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    private String doctorName;

    /**
     * 医院名称
     */
    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    /**
     * 医院id
     */
    @ApiModelProperty(value = "医院id")
    private String hospitalId;

    /**
     * 科室id
     */
    @ApiModelProperty(value = "科室id")
    private String deptId;

    /**
     * 科室名字
     */
    @ApiModelProperty(value = "科室名字")
    private String deptName;

    /**
     * 医院code
     */
    private String organCode;

    /**
     * 可用号源数 0 约满 null 无排班 有值 可预约
     */
    @ApiModelProperty(value = "可用号源数 0 约满 null 无排班 有值 可预约")
    private Integer availableCount;

    /**
     * 号源日期
     */
    @ApiModelProperty(value = "号源日期")
    private String scheduleDate;

    /**
     * 排班状况 0 全天 1 上午 2下午 3夜间门诊
     */
    @ApiModelProperty(value = "排班状况 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;
}
