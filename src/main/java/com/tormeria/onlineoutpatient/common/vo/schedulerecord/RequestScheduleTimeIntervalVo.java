/*
 * Request to save an organ's schedule time intervals: a remark and a list of
 * ScheduleTimeSaveListVo entries, each one range with its start and end.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class RequestScheduleTimeIntervalVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private Long hospitalId;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("时间段列表")
    private List<ScheduleTimeSaveListVo> listVos;

}
