/*
 * A user's saved quick-reply text. It does not extend BaseEntity but maps the same x_id,
 * x_create_time and x_update_time columns through @TableId and @TableField onto fields plainly
 * named id, createTime and updateTime.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 快捷回复 表 inquiry_quick_reply
 */
@Data
@TableName("inquiry_quick_reply")
public class QuickReplyEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "x_id", type = IdType.ID_WORKER_STR)
    private String id;// 主键
    @TableField("x_create_time")
    private Date createTime;// 创建时间
    @TableField("x_update_time")
    private Date updateTime;// 修改时间
    private String userId;// 所属用户id
    private Integer userType;// 用户类型 0患者 1医生
    private String content;// 内容
}
