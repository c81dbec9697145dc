/*
 * Holds IM account and query-type codes, push-center result and client codes, a notification
 * switch and a default logo address, all as static final values.
 */
package com.tormeria.health.management.server.common.constant;

/**
 * 针对IM的常量
 *
 */
public class ImConstants {

    /**
     * IM 账号Code
     */
    public static final String IM_QUERY_ACCOUNT_CODE = "jkgl";
    public static final String IM_DOC_ACCOUNT_NUM = "EHOS_DOCTOR";
    public static final String IM_PAT_ACCOUNT_NUM = "EHOS_PATIENT";
    public static final short IM_QUERY_TYPE_CLOOPEN = 1;
    public static final short IM_QUERY_TYPE_TENCENT = 2;

    /**
     * The push-center success code is the string "1", so compare it against a String field, not a
     * number.
     */
    public static final String PUSH_CENTER_SUCCESS_CODE = "1";
    public static final Short PUSH_CENTER_DZ_CODE = 0;
    public static final Short PUSH_CENTER_YS_CODE = 1;

    public static final boolean INFORM_SERVER_OF_PERSON = false;

    public static final String LOG_URL = "http://tupian201805.oss-cn-beijing.aliyuncs.com/2019/0/25/1548382195565_a8f889794b454136ac0de6341fc1f52d.png";

}
