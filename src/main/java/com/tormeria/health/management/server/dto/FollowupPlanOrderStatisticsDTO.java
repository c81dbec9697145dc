/*
 * Counts of follow-up plan orders that are waiting, ongoing and finished, plus a total, all as
 * boxed Integers that may be null.
 */
package com.tormeria.health.management.server.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanOrderStatisticsDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer waitCount;
    private Integer onCount;
    private Integer finishCount;
    private Integer total;
}
