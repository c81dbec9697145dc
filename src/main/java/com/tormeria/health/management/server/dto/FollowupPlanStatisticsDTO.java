/*
 * Serializable Lombok data holder of per-plan statistics: the plan id, name and purpose, its
 * followup day span, a content count and a use count.
 */
package com.tormeria.health.management.server.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanStatisticsDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String followupPlanId;
    private String planName;
    private String purpose;
    private Integer followupDays;
    private Integer contentCount;
    private Integer useCount;
}
