/*
 * Six string fields; payOrdId and payToken share their names with fields of UndoOrderRequest and
 * QueryMedicalSettlementOrderRequest.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * YdCreadOrderResponse
 */
@Data
public class YdCreadOrderResponse {

    private String feeSumamt;

    private String psnAcctPay;

    private String fundPay;

    private String ownPayAmt;

    private String payOrdId;

    private String payToken;
}
