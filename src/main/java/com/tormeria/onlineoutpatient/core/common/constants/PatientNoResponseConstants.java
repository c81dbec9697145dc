package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * 患者未响应配置
 */
public class PatientNoResponseConstants {

    /**
     * 十分钟移除
     */
    public static final String TEN_MINUTES="1";

    /**
     * 两个小时移除
     */
    public static final String TWO_HOURS="2";

    /**
     * 线下取药
     */
    public static final String OFFLINE="0";
}
