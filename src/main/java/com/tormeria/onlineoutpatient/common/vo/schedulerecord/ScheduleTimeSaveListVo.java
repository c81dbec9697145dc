/*
 * One time interval in a schedule save request: a range code with its start and end time strings.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class ScheduleTimeSaveListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only codes 1 morning, 2 afternoon and 3 night are documented; this class does not restrict
     * the value.
     */
    @ApiModelProperty("排班类型 1 上午 2 下午 3 夜间")
    private Integer scheduleRange;

    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

}
