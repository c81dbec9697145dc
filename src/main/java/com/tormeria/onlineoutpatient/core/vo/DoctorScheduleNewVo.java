/*
 * Groups one schedule date, given as text and as a timestamp string, with its list of time ranges.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class DoctorScheduleNewVo {

    @ApiModelProperty("排班日期")
    private String scheduleDate;

    @ApiModelProperty("排班日期-时间戳")
    private String scheduleDateTemp;

    List<ScheduleRangeVo> scheduleRangeVoList;

}
