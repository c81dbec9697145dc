/*
 * Edit request for a follow-up plan: a required id plus a new name, purpose, length in days and
 * detail entries.
 */
package com.tormeria.health.management.server.vo;

import javax.validation.constraints.NotBlank;
import com.tormeria.health.management.server.entity.FollowupPlanDetailEntity;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class EditFollowupPlanReqVo implements Serializable {

    private static final long serialVersionUID = 1L;
    @NotBlank(message = "随访计划id不能为空") private String id;
    private String planName;
    private String purpose;
    private Integer followupDays;
    private List<FollowupPlanDetailEntity> detailList;
}
