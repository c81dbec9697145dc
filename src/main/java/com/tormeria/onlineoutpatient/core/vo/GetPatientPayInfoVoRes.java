/*
 * Payment summary of one order: its id, the amount as a BigDecimal and the creation time.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.Date;
import java.math.BigDecimal;
import lombok.Data;

/**
 * GetPatientPayInfoVoRes
 */
@Data
public class GetPatientPayInfoVoRes {

    private Date createTime;

    private String orderId;

    private BigDecimal payAmount;
}
