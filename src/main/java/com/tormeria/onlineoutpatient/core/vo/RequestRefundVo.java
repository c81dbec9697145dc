package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 接口的请求参数
 *
 */
@Data
public class RequestRefundVo {

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 本院自费统一社会信用代码
     */
    private String payAuthNo;

    /**
     * 本院自费原支付流水号
     */
    private String payToken;


}
