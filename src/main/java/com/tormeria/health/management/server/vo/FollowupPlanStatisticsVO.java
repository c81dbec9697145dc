/*
 * Gathers filters for a follow-up plan statistic: app, hospital, doctor, purpose and plan id, all
 * as Strings.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanStatisticsVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String appCode;
    private String hospitalId;
    private String doctorId;
    private String purpose;
    private String followupPlanId;
}
