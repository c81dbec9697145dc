/*
 * Maps offline_service_order rows, appointments booked against one service item of a service
 * package order, linked by servicepkgOrderId and serviceInfoId. Booking is by phone (1) or online
 * (2). Status runs 1 pending audit, 2 in progress, 3 done. The patient's expectTime can differ
 * from appointmentTime, which is set by the audit.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 线下服务（绿色通道）预约订单
 */
@Data
@TableName("offline_service_order")
public class OfflineServiceOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key assigned by the database on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /** 服务包订单id */
    private Long servicepkgOrderId;

    /** 服务包订单服务项id */
    private Long serviceInfoId;

    /** 服务包名称 */
    private String servicepkgName;

    private String appCode;

    private String hospitalId;

    /** 下单用户id */
    private String userId;

    private String patientName;

    private String patientPhone;

    private String patientIdCard;

    /** 预约方式 1电话预约 2线上预约 */
    private Integer appointmentMethod;

    /** 期望就诊时间 */
    private String expectTime;

    /** 审核后的预约就诊时间 */
    private String appointmentTime;

    /** 就诊地点 */
    private String appointmentAddress;

    private String remark;

    /** 状态 1待审核 2进行中 3已完成 */
    private Integer status;

    /**
     * The three timestamps are Date values, while expectTime and appointmentTime are plain strings
     * with no format fixed here.
     */
    private Date createTime;

    private Date auditTime;

    private Date finishTime;
}
