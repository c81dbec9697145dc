/*
 * Carries a doctor's schedule settings, such as price, service time, daily and reply limits,
 * notice and status; Lombok @Data generates the accessors.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;

/**
 * 排班设置
 */
@Data
public class ScheduleVo {

    @ApiModelProperty(value = "医生Id")
    @NotBlank(message = "医生id不能为空")
    private String doctorId;

    private String organId;

    @ApiModelProperty(value = "价格")
    private BigDecimal price;

    @ApiModelProperty(value = "服务有效时间")
    private Integer servTime;

    @ApiModelProperty(value = "每日限制人数")
    private Integer dailyLimit;

    @ApiModelProperty(value = "医生回复条数限制")
    private Integer numLimit;

    @ApiModelProperty(value = "公告")
    private String notice;

    @ApiModelProperty(value = "状态")
    private Integer status;

    private String organCode;

    /**
     * Kept as a String holding "1" or "-1", not an Integer like status.
     */
    @ApiModelProperty(value = "是否有排班1/-1")
    private String isSchedule;

    @ApiModelProperty(value = "时间上限")
    private Integer orderTime;
}
