/*
 * Lombok bean of nine strings; extData, like RefundDTO.extData, stays a raw string and is not
 * parsed into objects.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * UndoOrderRequest
 */
@Data
public class UndoOrderRequest {

    private String idNo;

    private String idType;

    private String insuplc_admdvs;

    private String payOrdId;

    private String payToken;

    private String userName;

    private String organCode;

    private String extData;

    private String payAuthNo;
}
