/*
 * Maps uc_patient_info rows. Each row ties a patient id to a user relation code, where 0 means the
 * user themselves, and records a creation time.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("uc_patient_info")
public class UcPatientInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key assigned by the database.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 患者id
     */
    private String patientId;

    /**
     * 与用户关系 0本人
     */
    private Integer userRelation;

    /**
     * 创建时间
     */
    private Date createTime;
}
