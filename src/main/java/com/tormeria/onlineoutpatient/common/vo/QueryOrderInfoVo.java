/*
 * Carries one order's query result as a flat set of ID, organisation, doctor, patient, payment and
 * status fields, with no logic of its own.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field; all fields
 * start null.
 */
@Data
public class QueryOrderInfoVo {

    private String admId;

    private String practiceOrganName;

    private String personnelOrganName;

    private String organId;

    /**
     * Each numeric code here has a separate text field beside it, and nothing in the class keeps
     * the two in step.
     */
    private Integer servType;

    private String servTypeDesc;

    private String doctorName;

    private Integer doctorType;

    private String doctorTypeDesc;

    private Integer status;

    private String statusDesc;

    private String attachStatusDesc;

    private String doctorId;

    private String accountPhone;

    private String patientName;

    private String cardNo;

    private String orderId;

    private BigDecimal payAmount;

    private BigDecimal payPrice;

    private BigDecimal chargePrice;

    private String dealSeq;

    private Date startTime;

    private Integer orderStatus;

}
