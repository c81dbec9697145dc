/*
 * Maps servicepkg_service_info rows, the service items a package template defines, grouped by
 * servicepkgId, each with a category type, name, count and description. followupPlanId applies to
 * followup items and the article fields to health education items. The order-side copy adds a used
 * count, a status and a followup order id.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 服务包包含的服务项（下单时复制到 servicepkg_order_service_info）
 */
@Data
@TableName("servicepkg_service_info")
public class ServicepkgServiceInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key assigned by the database on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 服务包id
     */
    private Long servicepkgId;

    /**
     * 服务类型（ServicepkgServiceEnum）
     */
    private Integer serviceCategoryType;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 服务次数
     */
    private Integer serviceCount;

    /**
     * 服务说明
     */
    private String serviceDesc;

    /**
     * 随访计划id（随访服务）
     */
    private String followupPlanId;

    /**
     * 健康宣教文章id
     */
    private Integer articleId;

    /**
     * 健康宣教文章标题
     */
    private String articleTitle;

    /**
     * 健康宣教文章链接
     */
    private String articleUrl;
}
