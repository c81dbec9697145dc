/*
 * Paged appointment order result: a Long total, one page of orders, and Integer counters for
 * waiting-review, ongoing and completed orders.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.health.management.server.entity.OfflineServiceOrderEntity;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class AppointmentOrderResVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long total;
    private List<OfflineServiceOrderEntity> list;
    private Integer waitReviewTotal;
    private Integer goingTotal;
    private Integer completedTotal;
}
