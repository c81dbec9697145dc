/*
 * Maps session_group_user rows. Each row links a Long user id to a session id (stored in orderId)
 * under an app code, with status 1 for valid and an unread count.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("session_group_user")
public class SessionGroupUser implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 会话id
     */
    private String orderId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 状态 1有效
     */
    private Integer status;
    /**
     * Nothing here sets a default, so a new row holds null until the count is assigned, and
     * unboxing it in that state throws.
     */
    private Integer unreadCount;
}
