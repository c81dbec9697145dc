/*
 * Maps chronic_quota rows through MyBatis-Plus: a named indicator with a unit and lower and upper
 * warning limits, per app code, plus an update time. Lombok @Data generates the accessors, equals
 * and hashCode. Both limits are stored as strings, so any numeric comparison has to parse them
 * first.
 */
package com.tormeria.health.management.server.entity;

import java.util.Date;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("chronic_quota")
public class ChronicQuotaEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key, so the database assigns it on insert and a new row leaves it null.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 预警下限
     */
    private String quotaLowerLimit;

    /**
     * 预警上限
     */
    private String quotaUpperLimit;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 指标名称
     */
    private String quotaName;

    /**
     * 指标单位
     */
    private String quotaUnit;

    /**
     * 修改时间
     */
    private Date updateTime;
}
