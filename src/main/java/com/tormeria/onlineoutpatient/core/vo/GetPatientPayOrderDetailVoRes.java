/*
 * Order detail for display: doctor, department and organ names, order id, severType and order
 * status as Integers, amount, creation time, and the patient's card number, card type name, name,
 * age and gender.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.Date;
import java.math.BigDecimal;
import lombok.Data;

/**
 * GetPatientPayOrderDetailVoRes
 */
@Data
public class GetPatientPayOrderDetailVoRes {

    private String doctorName;

    private String deptName;

    private String orderId;

    private Integer severType;

    private Integer orderStatus;

    private BigDecimal payAmount;

    private Date createTime;

    private String cardNo;

    private String patientName;

    private Integer patientAge;

    private Integer patientGender;

    private String organName;

    private String cardNoTypeName;
}
