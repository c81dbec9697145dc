/*
 * Groups the ScheduleRangeVo entries belonging to one schedule date, with Lombok generating the
 * accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ScheduleDateRangeVo {
    @ApiModelProperty(value = "排班日期")
    private String scheduleDate;

    @ApiModelProperty(value = "排班信息")
    private List<ScheduleRangeVo> scheduleRangeAndCountList;
}
