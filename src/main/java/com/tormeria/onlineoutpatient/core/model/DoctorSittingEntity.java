/*
 * Places a doctor of a hospital in a sitting department under an app code. The row has its own
 * createTime, updateTime, deleted and version columns in addition to the x-prefixed audit fields
 * inherited from BaseEntity.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_doctor_sitting
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_doctor_sitting")
public class DoctorSittingEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String appCode;

    private Date createTime;

    private Integer deleted;

    private Long doctorId;

    private String doctorName;

    private Long organId;

    private String organName;

    private Long sittingDeptId;

    private String sittingDeptName;

    private Date updateTime;

    private Integer version;
}
