/*
 * Pass flag plus failure text. Until initSuccess or a setter runs, success keeps the boolean
 * default false.
 */
package com.elrivia.basedata.api.utils;

import lombok.Data;

/**
 * 数据校验结果
 */
@Data
public class ValidateResult {

    /**
     * 是否校验通过
     */
    private boolean success;

    /**
     * 校验失败提示信息
     */
    private String message;

    /**
     * 初始化为校验通过
     */
    public ValidateResult initSuccess() {
        this.success = true;
        // Clearing the message stops a reused instance from keeping an earlier failure text.
        this.message = null;
        return this;
    }
}
