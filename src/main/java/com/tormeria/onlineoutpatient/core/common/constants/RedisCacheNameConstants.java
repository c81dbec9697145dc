/*
 * Holds the Redis key prefix and the name of the common idempotency cache, which matches
 * RedisCacheEnum.COMMON_IDEMPOTENT's cacheName.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class RedisCacheNameConstants {

    /**
     * 键的前缀
     */
    public final static String KEY_PREFIX = "netInquiry";

    /**
     * 通用幂等
     */
    public final static String COMMON_IDEMPOTENT = "common_idempotent";
}
