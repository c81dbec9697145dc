// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.base;

import lombok.Data;

import java.io.Serializable;

/**
 * Reply envelope of the HIS front-end gateway: code "1" = success, "0" = failure; message;
 * the echoed transaction id; and the business body.
 */
@Data
public class FrontResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 结果码 1 成功 0 失败 */
    private String code;

    /** 结果信息 */
    private String message;

    /** 交易流水号 */
    private String transactionId;

    /** 业务结果 */
    private T body;

    /** An error reply built locally with the given code, transaction id and message, and no body. */
    public static <T> FrontResponse<T> error(String code, String transactionId, String message) {
        FrontResponse<T> response = new FrontResponse<>();
        response.setCode(code);
        response.setTransactionId(transactionId);
        response.setMessage(message);
        return response;
    }
}
