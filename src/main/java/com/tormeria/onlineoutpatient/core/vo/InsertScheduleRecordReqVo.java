/*
 * Carries a request to insert schedule records for one hospital across a date range, with time
 * ranges and doctors as nested lists; Lombok @Data adds the accessors, equals, hashCode and
 * toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotBlank;

@Data
public class InsertScheduleRecordReqVo {

    @ApiModelProperty(value = "医院id")
    @NotBlank(message = "医院id")
    private String hospitalId;

    @ApiModelProperty(value = "医院名称")
    @NotBlank(message = "医院名称")
    private String hospitalName;

    @ApiModelProperty(value = "医院名称")
    @NotBlank(message = "医院名称")
    private String organCode;

    @ApiModelProperty(value = "业务类型")
    private Integer servType;

    @ApiModelProperty(value = "排班开始日期")
    @NotBlank(message = "排班开始日期")
    private String scheduleDate;

    @ApiModelProperty(value = "排班结束日期")
    @NotBlank(message = "排班结束日期")
    private String scheduleDateEnd;

    private List<ScheduleRangeAndTime> scheduleRangeAndTime;

    private List<DoctorInfoForScheduleVo> doctorInfoForScheduleVo;

    @ApiModelProperty(value = "是否开通循环排班 1开通 -1未开通")
    private Integer isCycleSchedule;

}
