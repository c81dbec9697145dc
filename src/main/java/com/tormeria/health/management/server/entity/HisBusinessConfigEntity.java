package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * his各业务接口地址配置信息
 */
@Data
@TableName("his_business_config")
public class HisBusinessConfigEntity {
    /**
     * 机构代码
     */
    @TableField(value = "organ_code")
    private String organCode;
    /**
     * 业务代码
     */
    @TableField(value = "business_code")
    private String businessCode;
    /**
     * 业务描述
     */
    @TableField(value = "business_desc")
    private String businessDesc;
    /**
     * 业务方法
     */
    @TableField(value = "business_method")
    private String businessMethod;
    /**
     * 业务接口路径
     */
    @TableField(value = "his_config")
    private String hisConfig;
}
