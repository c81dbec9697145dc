/*
 * Holds shared constants; the private constructor keeps the class from being instantiated.
 */
package com.tormeria.onlineoutpatient.common.util;

/**
 * 系统常量
 */
public final class SystemConstants {

    /** 下拉选项"全部"的整数值（查询条件为全部时前端传 0） */
    public static final Integer SELECT_ALL_OPTION_INTEGER_VALUE = 0;

    private SystemConstants() {
    }
}
