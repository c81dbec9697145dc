/*
 * Maps servicepkg_category rows, the service package categories of an app, each with a name and a
 * status where 1 marks valid.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("servicepkg_category")
public class ServicepkgCategoryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key assigned by the database.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 类目名称
     */
    private String categoryName;

    /**
     * 状态 1有效
     */
    private Integer status;
}
