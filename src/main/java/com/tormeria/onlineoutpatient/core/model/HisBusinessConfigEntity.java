/*
 * Maps rows of his_business_config, each pairing an organisation code and business code with a
 * method name and the hospital's configured address, with every field bound to an explicit
 * snake_case column.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * his各业务接口地址配置信息
 */

@Data
@TableName("his_business_config")
@NoArgsConstructor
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
     * 医院配置的IP地址
     */
    @TableField(value = "his_config")
    private String hisConfig;

    public HisBusinessConfigEntity(String organCode, String businessCode, String businessDesc, String businessMethod, String hisConfig) {
        this.organCode = organCode;
        this.businessCode = businessCode;
        this.businessDesc = businessDesc;
        this.businessMethod = businessMethod;
        this.hisConfig = hisConfig;
    }
}
