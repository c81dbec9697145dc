/*
 * Fixed result messages for operations and calls, given as success and failure pairs of static
 * final strings.
 */
package com.tormeria.health.management.server.common.constant;

public class ReturnConstant {

    /**具体业务**/
    public static final String OPERATION_SUCCESS = "操作成功";
    public static final String OPERATION_FAILED = "操作失败";
    public static final String CALL_SUCCESS = "调用成功";
    public static final String CALL_FAILED = "调用失败";

}
