/*
 * Stored auto-reply text ordered by an Integer sortOrder, with key and audit columns inherited
 * from BaseEntity.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_auto_reply_messages
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_auto_reply_messages")
public class AutoReplyMessagesEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String message;

    private Integer sortOrder;
}
