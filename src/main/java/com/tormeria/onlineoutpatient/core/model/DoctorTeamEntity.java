/*
 * Maps one row of the inquiry_doctor_team table, linking a patient, order and team to referral and
 * inpatient-doctor details; common columns come from BaseEntity.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("inquiry_doctor_team")
public class DoctorTeamEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String teamId;              // 团队ID
    private String patientId;           // 患者ID
    private String orderId;             // 订单ID
    private String teamName;            // 团队名称
    private String admissionId;         // 住院流水号
    private String referralReason;      // 转诊说明
    private String picUrl;              // 转诊报告
    private String referralDoctorId;    // 转诊医生ID
    private String referralDoctorName;  // 转诊医生
    private String admissionDoctorId;   // 住院主治医生ID
    private String admissionDoctorName; // 住院主治医生
    /**
     * Despite the admission-style name, this column holds the prescription serial number.
     */
    private String admissionIdNew;      // 处方流水号
    private String dealSeq;             // 交易流水号
}
