/*
 * Holds the cookie names for the patient, doctor and admin sides (a view id and a token for each),
 * plus the WeChat openid and the tenant id. These strings are the literal cookie keys, so changing
 * one stops the code from reading cookies already set under the old name.
 */
package com.tormeria.onlineoutpatient.core.common;

public class Constants {

    /**
     * cookie患者视图
     */
    public static final String COOKIE_PATIENT_VIEWID = "patientViewId";

    /**
     * cookie患者token
     */
    public static final String COOKIE_PATIENT_TOKEN = "patientToken";

    /**
     * cookie微信用户openid
     */
    public static final String COOKIE_OPENID = "openid";

    /**
     * cookie租户id
     */
    public static final String COOKIE_TENANT_ID = "tenantId";

    /**
     * cookie 医生端视图
     */
    public static final String COOKIE_DOCTOR_VIEWID = "doctorViewId";

    /**
     * cookie 医生端token
     */
    public static final String COOKIE_DOCTOR_TOKEN = "doctorToken";

    /**
     * cookie 管理端视图
     */
    public static final String COOKIE_ADMIN_VIEWID = "adminViewId";

    /**
     * cookie 管理端token
     */
    public static final String COOKIE_ADMIN_TOKEN = "adminToken";

}
