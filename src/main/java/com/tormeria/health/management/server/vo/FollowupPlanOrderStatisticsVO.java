/*
 * Scopes a follow-up order statistic to one doctor and one hospital, both given as String ids.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanOrderStatisticsVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String doctorId;
    private String hospitalId;
}
