/*
 * Maps one row of the common_icd_item table, an ICD diagnosis code and name kept per organization.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.Date;

@Data
@TableName("common_icd_item")
public class CommonICDEntity {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database fills this key by auto-increment on insert, so a new object carries null here
     * until it is saved.
     */
    @TableId(type = IdType.AUTO)
    private Integer xId;
    /**
     * 创建时间
     */
    private Date xCreateTime;

    /**
     * 更新时间
     */
    private Date xUpdateTime;

    private String  organCode;

    @ApiModelProperty("ICD诊断编码")
    private String icdCode;
    @ApiModelProperty("ICD诊断名称")
    private String icdName;

    @ApiModelProperty("状态 0-删除 1-正常")
    private Integer status;

}
