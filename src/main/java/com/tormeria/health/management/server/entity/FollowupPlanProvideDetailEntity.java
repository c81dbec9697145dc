/*
 * Maps followup_plan_provide_detail rows. Each row is one item issued to one patient by a doctor
 * under a provide record, linked through followupProvideId. Type 1 items carry a form (formName,
 * content) and type 2 items carry health education (articleId, contentName). sendStatus is 1
 * pending or 2 sent, and the send time is a yyyy-MM-dd HH:mm:ss string.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("followup_plan_provide_detail")
public class FollowupPlanProvideDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String key that MyBatis-Plus generates through ASSIGN_ID when it is null at insert.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 随访计划发放id
     */
    private String followupProvideId;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 医生用户id
     */
    private String doctorUserId;

    /**
     * 患者id
     */
    private String patientId;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 类型 1表单 2健康宣教
     */
    private Integer type;

    /**
     * 表单名称
     */
    private String formName;

    /**
     * 表单内容
     */
    private String content;

    /**
     * 文章id
     */
    private String articleId;

    /**
     * 宣教内容名称
     */
    private String contentName;

    /**
     * 发送时间 yyyy-MM-dd HH:mm:ss
     */
    private String sendDateTime;

    /**
     * 发送状态 1待发送 2已发送
     */
    private Integer sendStatus;
    private String contentValue;
    private String contentValueWeb;
}
