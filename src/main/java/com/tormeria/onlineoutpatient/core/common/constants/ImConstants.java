/*
 * Holds the IM account codes, the IM backend selector, push-center result and recipient codes, and
 * a flag for pushing to persons.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class ImConstants {

    /**
     * 问门诊账号
     */
    public static final String IM_QUERY_ACCOUNT_CODE = "zxzx";

    /**
     * 医生账号
     */
    public static final String IM_DOC_ACCOUNT_NUM = "EHOS_DOCTOR";

    /**
     * 患者账号
     */
    public static final String IM_PAT_ACCOUNT_NUM = "EHOS_PATIENT";

    /**
     * im查询所配置
     */
    public static final short IM_QUERY_TYPE_CLOOPEN = 1;
    public static final short IM_QUERY_TYPE_TENCENT = 2;

    /**
     * 推送中心成功调用的返回值
     */
    public static final String PUSH_CENTER_SUCCESS_CODE = "1";

    /**
     * 推送中心推送给当前所接收的标识
     * push_severcode
     */
    public static final Short PUSH_CENTER_DZ_CODE = 0;
    /**
     * These are boxed Short values. Short.equals(1) returns false because the int boxes to
     * Integer, so compare using shortValue() instead.
     */
    public static final Short PUSH_CENTER_YS_CODE = 1;

    /**
     * 是否推送给人员机构
     */
    public static final boolean INFORM_SERVER_OF_PERSON = false;
}
