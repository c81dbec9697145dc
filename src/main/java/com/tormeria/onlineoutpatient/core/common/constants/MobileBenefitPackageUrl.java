/*
 * Relative endpoint paths of the external benefit platform, for token issue and refresh and for
 * consult and deduction pushes.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * 移动对接相关接口
 */
public class MobileBenefitPackageUrl {

    public static final String GET_TOKEN_URL = "/auth/v1.0.0/oauth/token";

    public static final String REFRESH_TOKEN_URL = "/auth/v1.0.0/oauth/refresh";

    /**
     * Consultation pushes use v1.0.1, while the auth paths use v1.0.0.
     */
    public static final String PUSH_DATA_URL = "/notify_consult/v1.0.1/data";

    public static final String DEDUCT_DATA_URL = "/notify_benefits_deduct/v1.0.1/data";
}
