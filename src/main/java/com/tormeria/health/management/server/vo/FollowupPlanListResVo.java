/*
 * Pairs a Long total with a list of FollowupPlanInfoResVo plan rows for a plan listing.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanListResVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long total;
    private List<FollowupPlanInfoResVo> list;
}
