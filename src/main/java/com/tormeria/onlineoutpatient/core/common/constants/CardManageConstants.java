/*
 * Boxed Integer codes 1 to 4 for a patient's real-name verification state; compare them with
 * equals, not ==.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class CardManageConstants {
    //未实名
    public static final Integer PATIENT_VERIFY_UNREAL_NAME=1;
    //实名审核中
    public static final Integer PATIENT_VERIFY_UNDER_REVIEW =2;
    //已实名
    public static final Integer PATIENT_VERIFY_REAL_NAME =3;
    //未知
    public static final Integer PATIENT_VERIFY_UNKNOWN =4;
}
