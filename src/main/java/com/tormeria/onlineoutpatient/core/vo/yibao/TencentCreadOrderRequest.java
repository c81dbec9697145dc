/*
 * Order-creation bean whose fee fields total_fee, cash_fee, insurance_fee and cash_add_fee are
 * strings, unlike the BigDecimal total_amount of AliPayCreateOrderRequest; request_content nests a
 * RequestContent.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import com.tormeria.onlineoutpatient.common.vo.pay.RequestContent;
import java.math.BigDecimal;
import lombok.Data;

/**
 * TencentCreadOrderRequest
 */
@Data
public class TencentCreadOrderRequest {

    private String gmt_out_create;

    private String organCode;

    private String order_type;

    private String body;

    private String openid;

    /**
     * Only a field here; nothing in this bean fills it.
     */
    private String nonce_str;

    private String consume_type;

    private String hosp_out_trade_no;

    private String total_fee;

    private String cash_fee;

    private String pay_type;

    /**
     * allow_fee_change, like is_dept below, is a string rather than a boolean, so its flag value
     * stays as text.
     */
    private String allow_fee_change;

    private String notify_url;

    private String return_url;

    private String insurance_fee;

    private String user_card_type;

    private String user_card_no;

    private String user_name;

    private String is_dept;

    private String cash_add_fee;

    private String serial_no;

    private RequestContent request_content;
}
