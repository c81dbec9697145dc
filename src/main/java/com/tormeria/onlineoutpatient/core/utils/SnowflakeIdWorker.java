/*
 * Spring-managed generator of long ids backed by one hutool Snowflake, built once from two
 * configured values; nextId delegates to it.
 */
package com.tormeria.onlineoutpatient.core.utils;

import cn.hutool.core.lang.Snowflake;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 雪花算法 id 生成（hutool Snowflake）：workerId / datacenterId 取自设置 snowflake.worker-id、
 * snowflake.datacenter-id（0-31）
 */
@Component
public class SnowflakeIdWorker {

    private final Snowflake snowflake;

    /**
     * Both properties default to 0. Running instances that share the same pair can produce
     * colliding ids, so each instance needs its own combination.
     */
    public SnowflakeIdWorker(@Value("${snowflake.worker-id:0}") long workerId,
                             @Value("${snowflake.datacenter-id:0}") long datacenterId) {
        this.snowflake = new Snowflake(workerId, datacenterId);
    }

    /**
     * 下一个 id（全局递增、唯一）
     */
    public long nextId() {
        return snowflake.nextId();
    }
}
