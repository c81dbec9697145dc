package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 前置机服务对接地址表
 */
@Data
@TableName("his_business_url")
public class HisBusinessUrlEntity {
    /**
     * 医院编码
     */
    @TableField("organ_code")
    private String organCode;
    /**
     * 医院名称
     */
    @TableField("organ_name")
    private String organName;
    /**
     * 医院前置机地址
     */
    @TableField("his_front_url")
    private String hisFrontUrl;
    /**
     * 是否可用 1可用
     */
    @TableField("status")
    private Integer status;
}
