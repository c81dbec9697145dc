/*
 * Maps followup_plan_order_detail rows. Each row is one plan step scheduled under a followup
 * order, found by the pair followupOrderId and followupPlanDetailId, with a yyyy-MM-dd HH:mm:ss
 * send time string, a send status and content fields.
 * FollowupPlanOrderDetailMapper.updateSendDateTime matches rows by that id pair.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("followup_plan_order_detail")
public class FollowupPlanOrderDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String key that MyBatis-Plus generates through ASSIGN_ID when it is null at insert.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 随访订单id
     */
    private String followupOrderId;

    /**
     * 随访计划明细id
     */
    private String followupPlanDetailId;

    /**
     * 发送时间 yyyy-MM-dd HH:mm:ss
     */
    private String sendDateTime;

    /**
     * 发送状态
     */
    private Integer sendStatus;

    /**
     * 表单名称
     */
    private String formName;
    private String content;
    private String contentValue;
    private String contentValueWeb;
    private Integer type;
}
