/*
 * String constants: result codes "0" for success and "-1" for failure, plus one further fixed key.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * @description：hos常量类
 */
public class HISConstants {

    public static final String RESULT_CODE_SUCCESS = "0";
    public static final String RESULT_CODE_FAILED = "-1";


    public static final String WRITE_BACK_THE_REFUND_DETAILS="NETHOS-REFUNDBANKTRACE";

}
