/*
 * Generic response envelope built by two factories. success is a primitive boolean, so Lombok
 * names its getter isSuccess and a new instance starts with it false. Both factories fill every
 * field.
 */
package com.tormeria.onlineoutpatient.core.vo.mobile;

import lombok.Data;

/**
 * 移动权益平台统一返回
 */
@Data
public class Result<T> {

    /** 是否成功 */
    private boolean success;

    /** 返回码 */
    private String code;

    /** 返回信息 */
    private String msg;

    /** 返回数据 */
    private T data;

    /**
     * For Result.success(x): success true, code "0", msg "success", data x; a null x gives null
     * data.
     */
    public static <T> Result<T> success(T data) {
        Result<T> result = new Result<>();
        result.setSuccess(true);
        result.setCode("0");
        result.setMsg("success");
        result.setData(data);
        return result;
    }

    /**
     * Sets success false, code "-1", msg "fail", and still keeps the given data, so an error
     * result can carry details.
     */
    public static <T> Result<T> error(T data) {
        Result<T> result = new Result<>();
        result.setSuccess(false);
        result.setCode("-1");
        result.setMsg("fail");
        result.setData(data);
        return result;
    }
}
