/*
 * Appeal filed against an order. It holds the patient's reason and appeal type, the review outcome
 * (status, verifier, verify id and time, refusal reason) and copies of the doctor, department,
 * hospital and patient identifiers.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_appeal_info
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_appeal_info")
public class AppealInfoEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String appealReason;

    private String appealType;

    private String orderId;

    private String patientName;

    private String patientPhone;

    private String refuseReason;

    private Integer status;

    private String verifier;

    private String verifyId;

    private Date verifyTime;

    private String deptId;

    private String deptName;

    private String doctorId;

    private String doctorName;

    private String hospitalId;

    private String patientId;
}
