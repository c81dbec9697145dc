package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 慢病患者上报数据
 */
@Data
@TableName("chronic_report_info")
public class ChronicReportInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String patientId;

    private String patientName;

    private String appCode;

    private String organId;

    /**
     * 指标id（chronic_quota.id）
     */
    private Integer quotaId;

    private String quotaName;

    private String quotaValue;

    private String quotaUnit;

    /**
     * 预警状态 0正常 1偏低 2偏高
     */
    private Integer quotaStatus;

    /**
     * 数据状态 0待医生处理 1已处理
     */
    private Integer status;

    /**
     * 是否新数据（未查看）
     */
    @TableField("is_new")
    private Boolean newFlag;

    private Date reportTime;

    private Date createTime;

    private Date updateTime;
}
