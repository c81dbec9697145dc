/*
 * Carries a request to stop or resume one schedule, optionally for a single date; Lombok's @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 描述：更新排班停诊复诊状态
 * </p>
 *
 */
@Data
public class RequestUpdateScheduleStatusVo {

    /**
     * Id of the schedule record to update.
     */
    @ApiModelProperty("排班id")
    private Long id;

    /**
     * 停诊复诊：正常—— 1  停诊—— -1
     */
    @ApiModelProperty("停诊复诊：正常—— 1  停诊—— -1")
    private Integer scheduleStatus;

    /**
     * 需要停诊的日期 yyyy-MM-dd
     */
    @ApiModelProperty("需要停诊的日期 yyyy-MM-dd")
    private String scheduleTime;

    /**
     * 是否开启循环排班 1开启 -1关闭
     */
    @ApiModelProperty("是否开启循环排班 1开启 -1关闭")
    private Integer isCycleSchedule;
}
