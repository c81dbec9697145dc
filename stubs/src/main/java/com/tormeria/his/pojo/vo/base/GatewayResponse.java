// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.base;

import lombok.Data;

import java.io.Serializable;

/**
 * Result of a HIS gateway call: code "1" = success, "0" = failure; errCode "0" = no error,
 * "-1" = error; msg; the business data and the transaction id it belongs to.
 */
@Data
public class GatewayResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 结果码 1 成功 0 失败 */
    private String code;

    /** 错误码 */
    private String errCode;

    /** 结果信息 */
    private String msg;

    /** 业务结果 */
    private T data;

    /** 交易流水号 */
    private String transactionId;

    /** True when code is "1". */
    public boolean isSuccess() {
        return "1".equals(code);
    }

    /** A success carrying the data under the given transaction id. */
    public static <T> GatewayResponse<T> specialSuccess(T data, String transactionId) {
        GatewayResponse<T> response = new GatewayResponse<>();
        response.setCode("1");
        response.setErrCode("0");
        response.setMsg("success");
        response.setData(data);
        response.setTransactionId(transactionId);
        return response;
    }

    /** A failure with the given message under the given transaction id. */
    public static <T> GatewayResponse<T> specialError(String msg, String transactionId) {
        GatewayResponse<T> response = new GatewayResponse<>();
        response.setCode("0");
        response.setErrCode("-1");
        response.setMsg(msg);
        response.setTransactionId(transactionId);
        return response;
    }
}
