package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 门户服务对接地址表
 */
@Data
@TableName("his_business_url")
@AllArgsConstructor
@NoArgsConstructor
public class HisBusinessUrlEntity{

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
     * 医院简称
     */
    @TableField("organ_desc")
    private String organDesc;

    /**
     * 医院前置机地址
     */
    @TableField("his_front_url")
    private String hisFrontUrl;

    /**
     * 是否可用
     */
    @TableField("status")
    private Integer status;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;
}
