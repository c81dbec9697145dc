/*
 * Push-centre user type codes held as boxed Short values; the private constructor blocks
 * instantiation.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * 消息推送中心常量
 */
public class InformConstants {

    private InformConstants() {
    }

    /**
     * 推送中心用户类型：患者（端）
     */
    public static final Short PUSH_CENTER_DZ_CODE = 0;

    /**
     * 推送中心用户类型：医生
     */
    public static final Short PUSH_CENTER_YS_CODE = 1;
}
