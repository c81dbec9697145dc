/*
 * Maps followup_plan_provide rows, each recording that a doctor issued a followup plan, given by
 * id and name, to a number of patients at a creation time. The per-patient rows in
 * followup_plan_provide_detail point back to it through followupProvideId.
 */
package com.tormeria.health.management.server.entity;

import java.util.Date;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("followup_plan_provide")
public class FollowupPlanProvideEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus generates this String key through ASSIGN_ID when it is null at insert.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;
    private String followupPlanId;
    private String planName;
    private String doctorId;
    private String doctorUserId;
    private Integer patientCount;
    private Date createTime;
}
