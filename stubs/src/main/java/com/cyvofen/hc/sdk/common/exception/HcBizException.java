// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.common.exception;

/**
 * 业务异常：平台返回失败结果
 */
public class HcBizException extends Exception {

    private static final long serialVersionUID = 1L;

    public HcBizException(String message) {
        super(message);
    }

    public HcBizException(String message, Throwable cause) {
        super(message, cause);
    }
}
