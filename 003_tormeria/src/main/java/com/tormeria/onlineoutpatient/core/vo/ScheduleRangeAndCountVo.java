package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ScheduleRangeAndCountVo
 */
@Data
public class ScheduleRangeAndCountVo {

    private Integer status;
}
