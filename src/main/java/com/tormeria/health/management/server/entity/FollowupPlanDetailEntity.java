/*
 * Maps followup_plan_detail rows. Each row is a step of one followup plan, with a day interval and
 * an HH:mm send time, and it carries form fields (formName, content) or article fields (articleId,
 * contentName) under an integer type.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("followup_plan_detail")
public class FollowupPlanDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates this String key on insert whenever it is left null.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 随访计划id
     */
    private String followupPlanId;

    /**
     * 间隔天数
     */
    private Integer intervalDay;

    /**
     * 发送时间 HH:mm
     */
    private String sendTime;
    private String formName;
    private String content;
    private String articleId;
    private String contentName;
    private Integer type;
}
