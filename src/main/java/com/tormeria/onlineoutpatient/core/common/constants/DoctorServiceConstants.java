package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * @description： 医生服务层 常量类
 */
public class DoctorServiceConstants {

    /**
     * 查询医生账户详情
     */
    public static final String URL_QUERY_DOC_ACCOUNT_INFO = "/doctor/queryAccountInfo";
}
