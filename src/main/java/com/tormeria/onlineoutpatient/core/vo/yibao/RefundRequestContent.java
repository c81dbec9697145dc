/*
 * Nested as request_content of TencentRefundRequest; holds the ref_reason and payOrdId strings.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * RefundRequestContent
 */
@Data
public class RefundRequestContent {

    private String ref_reason;

    private String payOrdId;
}
