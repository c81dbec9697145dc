/*
 * Maps followup_plan_order rows: a patient enrolled in a followup plan by a doctor at a hospital
 * under an app code. followupStatus is 1 pending, 2 in progress, 3 ended or 4 refunded. Start and
 * end dates are zero-padded yyyy-MM-dd strings, so string ordering matches date ordering, e.g.
 * "2023-09-30" sorts before "2023-10-01". The plan link field follewupPlanId maps to a column
 * through MyBatis-Plus camel-to-underscore naming, so renaming the field changes the column it
 * reads.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("followup_plan_order")
public class FollowupPlanOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates this String key on insert when it is null.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 随访计划id
     */
    private String follewupPlanId;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 患者身份证号
     */
    private String patientIdCard;

    /**
     * 随访天数
     */
    private Integer followupDays;

    /**
     * 随访状态 1待开始 2随访中 3已结束 4已退款
     */
    private Integer followupStatus;

    /**
     * 随访开始日期 yyyy-MM-dd
     */
    private String startTime;

    /**
     * 随访结束日期 yyyy-MM-dd
     */
    private String endTime;

    /**
     * 患者id
     */
    private String patientId;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 创建时间
     */
    private Date createTime;
}
