/*
 * Maps servicepkg_order_service_info rows, one service item of a purchased package order. Each row
 * has a category type, a name, a total count and a used count, and a status of 1 usable or 0
 * expired. Remaining uses are serviceCount minus useCount, e.g. 5 and 2 leave 3. Followup items
 * link a plan and a followup order, and health education items carry an integer article id, title
 * and link.
 */
package com.tormeria.health.management.server.entity;

import java.util.Date;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("servicepkg_order_service_info")
public class ServicepkgOrderServiceInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key; OfflineServiceOrderEntity points here through serviceInfoId.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 服务包订单id
     */
    private Long servicepkgOrderId;

    /**
     * 服务类型（ServicepkgServiceEnum）
     */
    private Integer serviceCategoryType;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 服务总次数
     */
    private Integer serviceCount;

    /**
     * 已使用次数
     */
    private Integer useCount;

    /**
     * 服务状态 1可用 0已失效
     */
    private Integer serviceStatus;

    /**
     * 随访计划id
     */
    private String followupPlanId;

    /**
     * 随访订单id
     */
    private String followupOrderId;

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

    /**
     * 创建时间
     */
    private Date createTime;
}
