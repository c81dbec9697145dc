/*
 * Flat order record: order id, status and times, patient, doctor with HIS job number, department,
 * hospital and organ id, payment method, amount, time and bank trade number, schedule date and
 * time range, consultation details, app code and fund type. Unlike ExportOrderExcelNCZKVo, status
 * is an Integer and no field has an @Excel annotation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.Date;
import java.math.BigDecimal;
import lombok.Data;

/**
 * ExportOrderExcelVo
 */
@Data
public class ExportOrderExcelVo {

    private String docHisJobNumber;

    private String doctorId;

    private String payMethod;

    private Date paymentTime;

    private String description;

    private String deptName;

    private String doctorName;

    private String hospitalName;

    private String illnessTime;

    private String patientName;

    private String medicalOpinion;

    private String question;

    private BigDecimal payAmount;

    private String tags;

    private Integer visited;

    private String orderId;

    private Date createTime;

    private Date updateTime;

    private Integer status;

    private String bankTradeNo;

    private Date scheduleDate;

    private String scheduleStartTime;

    private String scheduleEndTime;

    private Integer servType;

    private String appCode;

    private String fundType;

    private String organId;
}
