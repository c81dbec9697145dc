/*
 * Flat Lombok bean that joins organ, prescribing doctor and department, patient identity, and an
 * order's service code, price and register time into one record.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * FromOutlineVO
 */
@Data
public class FromOutlineVO {

    private String organId;

    private String organName;

    private String presDoctorId;

    private String presDoctorName;

    private String presDoctorPhone;

    private String presDoctorCode;

    private String presDeptCode;

    private String presDeptName;

    private String patientId;

    private String patientName;

    private String patientNo;

    /**
     * birthDates and patientAge are both plain strings and registerTime is a java.util.Date, so
     * nothing here derives one from another or fixes a format.
     */
    private String birthDates;

    private String patientGender;

    private String patientAge;

    private String patientPhone;

    private String patientIdCard;

    private String patientUserId;

    private String medicalRecordNo;

    private String orderSeq;

    private String servCode;

    private String servCodeName;

    /**
     * BigDecimal keeps exact decimals, unlike the string amounts of the payment beans.
     */
    private BigDecimal price;

    private Date registerTime;
}
