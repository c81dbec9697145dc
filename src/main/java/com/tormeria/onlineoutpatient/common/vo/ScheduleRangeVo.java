/*
 * Pairs a schedule slot code with a count; both are Integers that stay null when unset.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class ScheduleRangeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("排班类型")
    private Integer scheduleRange;

    @ApiModelProperty("数量")
    private Integer count;

}
