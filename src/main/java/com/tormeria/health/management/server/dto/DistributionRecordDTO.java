/*
 * A page of follow-up plan provide records: the total count beside the entities of the current
 * page.
 */
package com.tormeria.health.management.server.dto;

import com.tormeria.health.management.server.entity.FollowupPlanProvideEntity;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The count of all matching records, not list.size().
     */
    private Long total;
    private List<FollowupPlanProvideEntity> list;
}
