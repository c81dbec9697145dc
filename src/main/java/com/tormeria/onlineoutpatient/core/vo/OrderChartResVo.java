/*
 * Carries order counts for one chart time interval; Lombok @Data generates its accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class OrderChartResVo {
    private Integer completed;
    private Integer newOrder;
    private Integer invalidOrder;
    private Integer  undoneOrder;
    private String timeInterval;
}
