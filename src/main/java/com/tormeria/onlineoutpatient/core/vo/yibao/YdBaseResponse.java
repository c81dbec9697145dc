/*
 * Generic envelope whose payload sits in data of type T, where ResultResponse uses body.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * 移动医保返回
 */
@Data
public class YdBaseResponse<T> {

    private String code;

    private String message;

    private T data;
}
