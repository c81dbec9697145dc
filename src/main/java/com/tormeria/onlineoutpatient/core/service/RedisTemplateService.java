/*
 * Declares Redis key operations: presence checks, set, delete and a remaining-time lookup. It also
 * declares three lock methods, which take a key and value plus an optional expiry.
 */
package com.tormeria.onlineoutpatient.core.service;

/**
 * redis,指定接口，进行redis存储实现
 */
public interface RedisTemplateService {

    boolean get(final String key);

    void set(final String key);

    boolean del(final String key);

    Long getTime(final String key);

    boolean addLock(String key, String value, long expire);

    /**
     * 支持key过期
     * @param key
     * @param value
     * @param expire
     * @return
     */
    boolean addLockNew(String key, String value, long expire);

    boolean addLock(String key, String value);

    //查询key
    boolean hasKey(String key);
}
