/*
 * Bundles one follow-up plan with its plan detail rows and its provide detail rows, so a plan
 * order travels as one object.
 */
package com.tormeria.health.management.server.dto;

import com.tormeria.health.management.server.entity.FollowupPlanProvideDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanEntity;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanOrderListsDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private FollowupPlanEntity followupPlan;
    /**
     * Detail and provide lists are separate and not linked by position. Matching a provide row to
     * a plan row has to use their own fields.
     */
    private List<FollowupPlanDetailEntity> planDetailList;
    private List<FollowupPlanProvideDetailEntity> provideDetailList;
}
