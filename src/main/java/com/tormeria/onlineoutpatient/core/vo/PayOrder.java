/*
 * Payment record whose accessors come from Lombok's @Data.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.sql.Timestamp;

@Data
public class PayOrder {

    private String orderNo;
    /**
     * type and number are primitive ints, so unset values read as 0 rather than null.
     */
    private int type;
    private int number;
    private String dealTradeNo;
    private BigDecimal totalAmount;
    private String payChannel;
    private Timestamp payTime;
    private String visitNo;
}
