/*
 * Lombok bean of nine strings; it carries both organCode and orgCodg, and nothing here copies one
 * into the other.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * QueryMedicalSettlementOrderRequest
 */
@Data
public class QueryMedicalSettlementOrderRequest {

    private String payToken;

    private String payOrdId;

    private String outTradeNo;

    private String userName;

    private String idNo;

    private String idType;

    private String organCode;

    private String expContent;

    private String orgCodg;
}
