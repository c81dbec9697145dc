/*
 * Complaint about an admission or order, holding the patient's identity and contact details, the
 * app and hospital codes, the doctor, the demand and complaint type codes, and a title and body.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_complaint
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_complaint")
public class ComplaintEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String admId;

    private String paitientId;

    private String patientCredNo;

    private String patientName;

    private String patientPhone;

    private String appCode;

    private String doctorId;

    private String doctorName;

    private String organId;

    private String orderId;

    /** 投诉时间 yyyyMMddHHmmss */
    private String complaintDateTime;

    /** 意见发生时间 yyyyMMdd */
    private String issueOccurDateTime;

    /**
     * Both type fields hold raw code strings; nothing in this class checks them or maps them to
     * names.
     */
    private String demandTypeCode;

    private String complaintTypeCode;

    private String complaintTitle;

    private String complaintContent;
}
