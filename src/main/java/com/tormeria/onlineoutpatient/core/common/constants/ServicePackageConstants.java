package com.tormeria.onlineoutpatient.core.common.constants;

/**
 *  基础服务包相关状态值
 *
 */
public class ServicePackageConstants {

    /**
     * 可用状态
     */
    public static final Integer SERVICE_ENABLE_STATUS = 1;

    /**
     * 不可用状态
     */
    public static final Integer SERVICE_DISABLE_STATUS = 0;

    /**
     * 草稿状态
     */
    public static final Integer SERVICE_DRAFT_STATUS = 2;


}
