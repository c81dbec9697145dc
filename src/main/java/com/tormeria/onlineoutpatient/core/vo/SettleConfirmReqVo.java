/*
 * Settlement confirm request. amount is a String, and notifyUrl is passed along as given.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.math.BigDecimal;
import lombok.Data;

/**
 * SettleConfirmReqVo
 */
@Data
public class SettleConfirmReqVo {

    private String organId;

    private String outTransId;

    private String amount;

    private String notifyUrl;

    private String businessId;

    private String merId;

    private String productId;
}
