/*
 * Maps doc_patient_report_log rows. Each row links a doctor id and a patient id under an app code
 * and records a creation time.
 */
package com.tormeria.health.management.server.entity;

import java.util.Date;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("doc_patient_report_log")
public class DocPatientReportLogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment Long key that the database assigns on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 患者id
     */
    private String patientId;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 创建时间
     */
    private Date createTime;
}
