/*
 * Maps interact_partition rows: a partition code per app and hospital, an integer sort key for
 * ordering, and status 1 for valid. InteractDoctors and InteractMessage carry the same
 * partitionCode to belong to a partition.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("interact_partition")
public class InteractPartition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key assigned by the database.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 平台code
     */
    private String appCode;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 分区编码
     */
    private String partitionCode;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 状态 1有效
     */
    private Integer status;
}
