package com.tormeria.health.management.server.service;

public interface RedisTemplateService {


    boolean get(String key);

    /**
     * 设置key
     * @param key
     */
    void set(String key);

    /**
     * 移除key
     * @param key
     * @return
     */
    boolean del(String key);

    /**
     * 获取过期时间
     * @param key
     * @return
     */
    Long getTime(String key);

    /**
     * The timestamp argument comes first here, ahead of the lock key and expiry.
     */
    boolean addLock(String timestamp, String lockKey,long expire) ;


    /**
     * 添加锁
     * @param lockKey
     * @param orderSeq
     * @return
     */
    boolean addLock(String lockKey ,String orderSeq );

    /**
     * 判断key是否存在
     * @param key
     * @return
     */
    boolean hasKey(String key);
}
