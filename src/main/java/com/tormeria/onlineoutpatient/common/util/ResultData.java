/*
 * Wraps an API response with a string result code, an error code, a message and a payload. The
 * constructor derives code from a boolean, while success() and error() overwrite the fields of the
 * same instance and return it for chaining.
 */
package com.tormeria.onlineoutpatient.common.util;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 接口返回结果：code "1" 成功、"0" 失败；errCode "0" 无错误，其余为错误码（默认 "-1"）；msg 提示信息；data 数据。
 */
@Data
@ApiModel("返回结果")
public class ResultData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS_CODE = "1";
    public static final String FAIL_CODE = "0";
    public static final String NO_ERROR = "0";
    public static final String DEFAULT_ERROR = "-1";
    public static final String SUCCESS_MSG = "操作成功";

    @ApiModelProperty("结果码 1成功 0失败")
    private String code;

    @ApiModelProperty("错误码 0无错误")
    private String errCode;

    @ApiModelProperty("提示信息")
    private String msg;

    @ApiModelProperty("数据")
    private T data;

    /**
     * Needed because declaring the four-argument constructor removes the implicit one; every field
     * starts null, so isSuccess() is false.
     */
    public ResultData() {
    }

    /**
     * @param success 是否成功
     * @param msg     提示信息
     * @param errCode 错误码
     * @param data    数据
     */
    public ResultData(boolean success, String msg, String errCode, T data) {
        // Only code is derived; errCode is taken as given, so (false, "x", "0", d) yields code "0"
        // with errCode "0".
        this.code = success ? SUCCESS_CODE : FAIL_CODE;
        this.msg = msg;
        this.errCode = errCode;
        this.data = data;
    }

    public boolean isSuccess() {
        // Calling equals on the constant returns false for a null code rather than throwing;
        // errCode is ignored.
        return SUCCESS_CODE.equals(code);
    }

    public ResultData<T> success() {
        return success(null);
    }

    public ResultData<T> success(T data) {
        this.code = SUCCESS_CODE;
        this.errCode = NO_ERROR;
        this.msg = SUCCESS_MSG;
        this.data = data;
        return this;
    }

    public <R> ResultData<R> error(String msg) {
        return error(msg, DEFAULT_ERROR);
    }

    @SuppressWarnings("unchecked")
    public <R> ResultData<R> error(String msg, String errCode) {
        this.code = FAIL_CODE;
        this.errCode = errCode;
        this.msg = msg;
        // data is cleared before the cast, so the object returned as ResultData<R> carries no
        // leftover T value.
        this.data = null;
        return (ResultData<R>) this;
    }
}
