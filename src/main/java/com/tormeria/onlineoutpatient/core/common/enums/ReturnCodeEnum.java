/*
 * A one-constant enum carrying the display text for a failed call, read through getDisplay.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 接口返回结果的提示信息
 */
public enum ReturnCodeEnum {

    FAILURE("操作失败");

    private final String display;

    ReturnCodeEnum(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }
}
