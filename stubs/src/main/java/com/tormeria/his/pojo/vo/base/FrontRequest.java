// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.base;

import lombok.Data;

import java.io.Serializable;

/**
 * Request envelope sent to the HIS front-end gateway: tracing id, calling channel, hospital and the
 * business body.
 */
@Data
public class FrontRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 交易流水号 */
    private String transactionId;

    /** 渠道编码 */
    private String channel;

    /** 渠道名称 */
    private String channelName;

    /** 医院编码 */
    private String organCode;

    /** 业务参数 */
    private T body;
}
