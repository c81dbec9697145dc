/*
 * Maps interact_message rows, holding questions (messageType 1) and replies (messageType 2) within
 * a partition and app. Each row is tied to an InteractDoctors row by interactDoctorId. A reply
 * refers to its parent message through sourceId, readStatus is 1 unanswered or 2 answered, and
 * status 1 marks a valid row. The sender's image, name and remark are stored on the message
 * itself.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("interact_message")
public class InteractMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key; sourceId on a reply stores this value of the parent message.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 分区编码
     */
    private String partitionCode;

    /**
     * 平台code
     */
    private String appCode;

    /**
     * 互动交流医生关联id
     */
    private Long interactDoctorId;

    /**
     * 内容
     */
    private String content;

    /**
     * 患者id
     */
    private String patientId;

    /**
     * 医生id
     */
    private Long doctorId;

    /**
     * 消息类型 1提问 2回复
     */
    private Integer messageType;

    /**
     * 来源消息父id
     */
    private Long sourceId;

    /**
     * 消息人图片
     */
    private String messagePersonImage;

    /**
     * 消息人名称
     */
    private String messagePersonName;

    /**
     * 消息人备注
     */
    private String messagePersonRemark;

    /**
     * 消息状态 1未回复 2已回复
     */
    private Integer readStatus;

    /**
     * 状态 1有效
     */
    private Integer status;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;
}
