/*
 * Describes one follow-up plan: its app, hospital, name, purpose, length in days and creation
 * time, plus its detail rows.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.health.management.server.entity.FollowupPlanDetailEntity;
import java.util.List;
import java.util.Date;
import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanInfoResVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String appCode;
    private String hospitalId;
    private String planName;
    private String purpose;
    private Integer followupDays;
    private Date createTime;
    /**
     * Holds FollowupPlanDetailEntity objects directly, not view objects.
     */
    private List<FollowupPlanDetailEntity> detailList;
}
