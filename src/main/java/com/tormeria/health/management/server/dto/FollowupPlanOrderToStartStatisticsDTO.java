/*
 * Serializable Lombok data holder that pairs a followup plan's id and name with an integer count
 * for statistics results.
 */
package com.tormeria.health.management.server.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanOrderToStartStatisticsDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String followupPlanId;
    private String planName;
    private Integer count;
}
