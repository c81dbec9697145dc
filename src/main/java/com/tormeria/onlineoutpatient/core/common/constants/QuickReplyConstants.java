/*
 * Quick-reply owner type codes held as boxed Integers; the private constructor blocks
 * instantiation, and equals compares values where == compares references.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * 快捷回复常量
 */
public class QuickReplyConstants {

    private QuickReplyConstants() {
    }

    /**
     * 快捷回复所属用户类型：患者
     */
    public static final Integer USER_TYPE_PATIENT_KEY = 0;

    /**
     * 快捷回复所属用户类型：医生
     */
    public static final Integer USER_TYPE_DOCTOR_KEY = 1;
}
