/*
 * Chart query with start and end times and dateType as strings, plus an Integer servType filter.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * OrderChartReqVo
 */
@Data
public class OrderChartReqVo {

    private String startTime;

    private String endTime;

    private String dateType;

    private Integer servType;
}
