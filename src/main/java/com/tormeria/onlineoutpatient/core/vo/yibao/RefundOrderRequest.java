/*
 * Holds totlRefdAmt with cashRefdAmt, fundRefdAmt and psnAcctRefdAmt, the same four names as in
 * RefundDTO, plus identity, token and order fields; all fourteen are strings.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * RefundOrderRequest
 */
@Data
public class RefundOrderRequest {

    private String appRefdSn;

    private String appRefdTime;

    private String cashRefdAmt;

    private String fundRefdAmt;

    private String psnAcctRefdAmt;

    private String totlRefdAmt;

    private String ecToken;

    private String expContent;

    private String idNo;

    private String organCode;

    private String payAuthNo;

    private String payOrdId;

    private String refdType;

    private String userName;
}
