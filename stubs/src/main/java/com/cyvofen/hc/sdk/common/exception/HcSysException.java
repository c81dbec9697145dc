// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.common.exception;

/**
 * 系统异常：调用平台失败（网络、响应无法解析等）
 */
public class HcSysException extends Exception {

    private static final long serialVersionUID = 1L;

    public HcSysException(String message) {
        super(message);
    }

    public HcSysException(String message, Throwable cause) {
        super(message, cause);
    }
}
