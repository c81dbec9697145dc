/*
 * Refund bean whose request_content nests a RefundRequestContent; the other fields, nonce_str
 * included, are plain strings with no defaults.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * TencentRefundRequest
 */
@Data
public class TencentRefundRequest {

    private String organCode;

    private String med_trans_id;

    private String hosp_out_refund_no;

    private String cancel_serial_no;

    private String nonce_str;

    private RefundRequestContent request_content;
}
