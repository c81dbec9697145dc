// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.response;

import lombok.Data;

import java.io.Serializable;

/**
 * Common reply wrapper: code "1" = success, "0" = failure; errCode "0" = no error, "-1" = error
 * (or the code of the IError given); msg = message; data = payload.
 */
@Data
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS_CODE = "1";
    public static final String FAIL_CODE = "0";
    public static final String NO_ERROR = "0";
    public static final String DEFAULT_ERROR = "-1";

    private String code;

    private String errCode;

    private String msg;

    private T data;

    public BaseResponse() {
    }

    private BaseResponse(String code, String errCode, String msg, T data) {
        this.code = code;
        this.errCode = errCode;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }

    public static <T> BaseResponse<T> success() {
        return new BaseResponse<>(SUCCESS_CODE, NO_ERROR, "success", null);
    }

    public static <T> BaseResponse<T> success(T data) {
        return new BaseResponse<>(SUCCESS_CODE, NO_ERROR, "success", data);
    }

    public static <T> BaseResponse<T> error(String msg) {
        return new BaseResponse<>(FAIL_CODE, DEFAULT_ERROR, msg, null);
    }

    public static <T> BaseResponse<T> error(IError error) {
        return new BaseResponse<>(FAIL_CODE, error.getErrCode(), error.getMsg(), null);
    }
}
