/*
 * Lists Redis caches with their expiry time. getExpires turns a cache name into its time-to-live
 * in seconds; for example, "common_idempotent" gives 60.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.time.Duration;

import org.apache.commons.lang.StringUtils;

public enum RedisCacheEnum {

    //通用幂等
    COMMON_IDEMPOTENT("common_idempotent", Duration.ofSeconds(60));


    private String cacheName;
    private Duration expiredTime;

    RedisCacheEnum(String cacheName ,Duration dt) {
        this.cacheName=cacheName;
        this.expiredTime=dt;
    }

    public String getCacheName() {
        return cacheName;
    }

    public Duration getExpiredTime() {
        return expiredTime;
    }

    public static Long getExpires(String name){
        // A blank name returns null, as does a name with no matching constant, so callers get null
        // rather than a default expiry.
        if(StringUtils.isBlank(name))
            return null;

        for (RedisCacheEnum redisCacheEnum:RedisCacheEnum.values()){
            if(redisCacheEnum.getCacheName().equals(name))
                return redisCacheEnum.expiredTime.getSeconds();
        }
        return null;

    }
}
