/*
 * Order query filter by campus code and creation-time range; both bounds are unparsed strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class QueryOrderDto {

    /**
     * 具体院区编码
     */
    private String appCode;

    /**
     * 订单创建开始时间
     */
    private String createTimeStart;

    /**
     * 订单创建结束时间
     */
    private String createTimeEnd;
}
