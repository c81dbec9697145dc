/*
 * Paid-order summary: doctor and department names, order id, severType and order status, amount,
 * creation time, payment method and patient name.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.Date;
import java.math.BigDecimal;
import lombok.Data;

/**
 * GetPatientPaySuccessInfoVoRes
 */
@Data
public class GetPatientPaySuccessInfoVoRes {

    private String doctorName;

    private String deptName;

    private String orderId;

    private Integer severType;

    private Integer orderStatus;

    private BigDecimal payAmount;

    private Date createTime;

    private String payMethod;

    private String patientName;
}
