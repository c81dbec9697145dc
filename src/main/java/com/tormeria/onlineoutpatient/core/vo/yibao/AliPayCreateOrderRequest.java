/*
 * Lombok keeps snake_case names as written, so the getters read getOut_trade_no and
 * getTotal_amount, and total_amount is an exact BigDecimal.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import java.math.BigDecimal;
import lombok.Data;

/**
 * AliPayCreateOrderRequest
 */
@Data
public class AliPayCreateOrderRequest {

    private AliPayExtendParamsEntrty extend_params;

    private String out_trade_no;

    private BigDecimal total_amount;

    private String subject;

    private String product_code;

    private String organCode;

    private String time_expire;

    private String notifyUrl;
}
