/*
 * Thin wrapper over Spring's StringRedisTemplate for string values: reads, writes with an optional
 * expiry in seconds, deletes, and existence and expiry calls. Boolean replies from the template
 * are folded through Boolean.TRUE.equals, so a null reply counts as false.
 */
package com.tormeria.onlineoutpatient.core.utils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 字符串读写（StringRedisTemplate）
 */
@Component
public class RedisUtil {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 取值，键不存在时为 null
     */
    public String get(String key) {
        // A null key returns null at once without reaching Redis.
        return key == null ? null : stringRedisTemplate.opsForValue().get(key);
    }

    /**
     * 写入，不过期
     */
    public boolean set(String key, String value) {
        // The method then returns true unconditionally; template errors come out as exceptions,
        // not as false.
        stringRedisTemplate.opsForValue().set(key, value);
        return true;
    }

    /**
     * 写入并设置过期秒数（不大于 0 时不过期）
     */
    public boolean set(String key, String value, long seconds) {
        // Zero or negative seconds store the key with no expiry, so seconds = 0 gives a persistent
        // key rather than one that expires at once.
        if (seconds > 0) {
            stringRedisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
        } else {
            stringRedisTemplate.opsForValue().set(key, value);
        }
        return true;
    }

    /**
     * 删除一个或多个键
     */
    public void del(String... keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        // One key uses the single-key delete, and several keys go in one multi-key delete; a null
        // or empty array does nothing.
        if (keys.length == 1) {
            stringRedisTemplate.delete(keys[0]);
        } else {
            stringRedisTemplate.delete(Arrays.asList(keys));
        }
    }

    /**
     * 删除键，返回是否删除了
     */
    public boolean delete(String key) {
        return Boolean.TRUE.equals(stringRedisTemplate.delete(key));
    }

    /**
     * 键是否存在
     */
    public boolean hasKey(String key) {
        return Boolean.TRUE.equals(stringRedisTemplate.hasKey(key));
    }

    /**
     * 设置过期秒数
     */
    public boolean expire(String key, long seconds) {
        // False when the key does not exist or the template returns null.
        return Boolean.TRUE.equals(stringRedisTemplate.expire(key, seconds, TimeUnit.SECONDS));
    }
}
