/*
 * Maps a row of the mass_messaging table that describes one scheduled push to patients: when it is
 * sent, the schedule's name, theme and description, the number of recipients, its state and the
 * patients it targets. Lombok generates the accessors, and each field is tied to its snake_case
 * column by @TableField. Swagger annotations document most fields for the API, while Jackson
 * leaves updateTime and delayQueue out of JSON.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@TableName("mass_messaging")
@Data
public class MassMessagingEntity{


    /**
     * IdType.INPUT means MyBatis-Plus does not generate the key, so the caller must set id before
     * inserting.
     */
    @ApiModelProperty(value = "主键id")
    @TableId(value = "id", type = IdType.INPUT)
    private String id;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "create_time")
    private Date createTime;

    /**
     * 更新时间
     */
    @JsonIgnore
    @TableField(value = "update_time")
    private Date updateTime;

    /**
     * 推送时间
     */
    @TableField(value = "push_time")
    @ApiModelProperty(value = "推送时间")
    private String pushTime;

    /**
     * 日程名称
     */
    @TableField(value = "schedule_name")
    @ApiModelProperty(value = "日程名称")
    private String scheduleName;

    /**
     * 日程主题
     */
    @TableField(value = "agenda_theme")
    @ApiModelProperty(value = "日程主题")
    private String agendaTheme;

    /**
     * 日程描述
     */
    @TableField(value = "schedule_description")
    @ApiModelProperty(value = "日程描述")
    private String scheduleDescription;

    /**
     * 推送人数
     */
    @TableField(value = "push_number")
    @ApiModelProperty(value = "推送人数")
    private String pushNumber;


    /**
     * 状态 0待发送 1 已完成 2已撤销
     */
    @TableField(value = "state")
    @ApiModelProperty(value = "状态 0待发送 1 已完成 2已撤销")
    private String state;


    /**
     * 患者
     */
    @TableField(value = "patient")
    @ApiModelProperty(value = "患者")
    private String patient;


    /**
     * 患者描述
     */
    @TableField(value = "patient_description")
    @ApiModelProperty(value = "患者描述")
    private String patientDescription;


    /**
     * 患者id
     */
    @TableField(value = "patient_id")
    @ApiModelProperty(value = "患者id")
    private String patientId;

    @JsonIgnore
    @TableField(value = "delay_queue")
    private String delayQueue;


}
