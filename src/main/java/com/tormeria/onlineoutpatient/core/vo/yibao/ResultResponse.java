/*
 * Generic envelope whose body has the caller's type T; success is a primitive boolean, so it is
 * false until set.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * 医保网关返回
 */
@Data
public class ResultResponse<T> {

    private T body;

    private String code;

    private boolean success;

    private String message;
}
