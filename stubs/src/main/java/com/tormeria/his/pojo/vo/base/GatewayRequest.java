// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.base;

import lombok.Data;

import java.io.Serializable;

/**
 * A request to the HIS gateway before it is wrapped for the front-end: hospital, channel, the
 * operation keyword, tracing id and the business body.
 */
@Data
public class GatewayRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 交易流水号 */
    private String transactionId;

    /** 医院编码；未设置时为默认医院（本机的 his_business_url 数据登记了它的前置机） */
    private String organCode = "H1001";

    /** 渠道编码 */
    private String channel;

    /** 渠道名称 */
    private String channelName;

    /** 业务关键字 */
    private String keyWord;

    /** 业务参数 */
    private T body;
}
