/*
 * Wraps StringRedisTemplate with small helpers for key existence, deletion, remaining TTL, a fixed
 * 30-second marker and setIfAbsent-based locks. The two addLock variants return true when they
 * create the key, while addLockNew returns the opposite.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class RedisTemplateServiceImpl implements RedisTemplateService {

    private static final Logger log = LoggerFactory.getLogger(RedisTemplateServiceImpl.class);

    @Autowired
    StringRedisTemplate stringRedisTemplate;

    @Override
    public boolean get(String key) {
        return stringRedisTemplate.hasKey(key);
    }

    @Override
    public void set(String key) {
        // The key is stored as its own value and expires after 30 seconds.
        stringRedisTemplate.opsForValue().set(key, key, 30L,TimeUnit.SECONDS);
    }

    @Override
    public boolean del(String key) {
        return stringRedisTemplate.delete(key);
    }

    @Override
    public Long getTime(String key) {
        // Remaining lifetime in seconds, as reported by Redis for the key.
        return stringRedisTemplate.getExpire(key, TimeUnit.SECONDS);
    }

    @Override
    public boolean addLock(String key, String value, long time) {
        // True only when the key did not exist and was written with a TTL of time seconds.
        return stringRedisTemplate.opsForValue().setIfAbsent(key, value, time, TimeUnit.SECONDS);
    }

    /***
     * 键不存在时写入并返回false，已存在时返回true
     */
    @Override
    public synchronized boolean addLockNew(String key, String value, long time) {
        boolean flag=true;

        // A null result from setIfAbsent is treated the same as "already present", so it yields
        // true. For example, the first call within the TTL writes the key and returns false, and a
        // second call returns true. synchronized only serializes callers inside this JVM.
        if (!Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(key, value, time, TimeUnit.SECONDS))){
            return flag;
        }
        return false;
    }

    @Override
    public boolean addLock(String key, String value) {
        // Written without expiry, so the key stays until del removes it.
        return stringRedisTemplate.opsForValue().setIfAbsent(key, value);
    }

    @Override
    public boolean hasKey(String key) {
        return stringRedisTemplate.hasKey(key);
    }
}
