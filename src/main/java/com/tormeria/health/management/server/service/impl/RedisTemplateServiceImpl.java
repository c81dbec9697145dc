/*
 * Thin wrapper over Spring's StringRedisTemplate, exposing key checks, a fixed 30-second marker
 * key, deletion, remaining TTL and set-if-absent locks. The bean is registered under an explicit
 * name.
 */
package com.tormeria.health.management.server.service.impl;

import com.tormeria.health.management.server.service.RedisTemplateService;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service("healthRedisTemplateServiceImpl")
public class RedisTemplateServiceImpl implements RedisTemplateService {
    private static final Logger log = LoggerFactory.getLogger(RedisTemplateServiceImpl.class);
    @Autowired
    StringRedisTemplate stringRedisTemplate;

    @Override
    public boolean get(String key) {
        // Reports whether the key exists, not its value, so it behaves the same as hasKey below.
        return stringRedisTemplate.hasKey(key);
    }

    @Override
    public void set(String key) {
        // Stores the key as its own value with a fixed 30-second expiry. After that the key
        // disappears and get returns false.
        stringRedisTemplate.opsForValue().set(key,key,30L, TimeUnit.SECONDS);
    }

    @Override
    public boolean del(String key) {
        return stringRedisTemplate.delete(key);
    }

    @Override
    public Long getTime(String key) {
        // Remaining time to live in seconds, as Redis reports it. Redis uses negative values for a
        // key with no expiry or a missing key.
        return stringRedisTemplate.getExpire(key,TimeUnit.SECONDS);
    }

    @Override
    public boolean addLock(String key, String value, long time) {
        // setIfAbsent writes only when the key does not exist, so true means this caller obtained
        // the lock. The time argument sets its expiry in seconds.
        return stringRedisTemplate.opsForValue().setIfAbsent(key,value,time, TimeUnit.SECONDS);
    }

    @Override
    public boolean addLock(String key, String value) {
        // Same set-if-absent lock but with no expiry, so the key stays until del removes it.
        return stringRedisTemplate.opsForValue().setIfAbsent(key,value);
    }

    @Override
    public boolean hasKey(String key) {
        return stringRedisTemplate.hasKey(key);
    }
}
