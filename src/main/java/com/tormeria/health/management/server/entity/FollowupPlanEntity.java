/*
 * Maps followup_plan rows, the plan templates. Each is scoped by app code and hospital id and
 * holds a name, a purpose and a followup day span. Status 1 marks a valid plan and 0 a deleted
 * one, so deletion keeps the row, and queries for live plans must filter on status.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 随访计划大模板
 */
@Data
@TableName("followup_plan")
public class FollowupPlanEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates this String key on insert when it is null.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;

    /** 应用编码 */
    private String appCode;

    /** 医院id */
    private String hospitalId;

    /** 随访计划名称 */
    private String planName;

    /** 随访目的 */
    private String purpose;

    /** 随访天数 */
    private Integer followupDays;

    /** 状态 1有效 0已删除 */
    private Integer status;

    private Date createTime;

    private Date updateTime;
}
