/*
 * Builds the single JedisCluster client bean from the node list in RedisProperties and the pool
 * limits in JedisProperties, both of which must be bound before this runs.
 */
package com.tormeria.onlineoutpatient.core.config;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Redis 配置类
 */
@Configuration
public class RedisConfig {

    @Autowired
    private RedisProperties redisProperties;

    @Autowired
    private JedisProperties jedisProperties;

    @Bean
    public JedisCluster getJedisCluster(){
        String[]cluster = redisProperties.getCluster().getNodes().toArray(new String[0]);
        Set<HostAndPort> nodes = new HashSet<>();
        for (String node:cluster){
            // Each node must be host:port; for example, redis-a:7000 gives host redis-a and port
            // 7000. A node without a colon throws ArrayIndexOutOfBoundsException and a non-numeric
            // port throws NumberFormatException, so startup fails.
            String[] host = node.split(":");
            nodes.add(new HostAndPort(host[0],Integer.parseInt(host[1])));
        }
        JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
        // If maxIdle or maxWait is missing, unboxing it here throws NullPointerException.
        jedisPoolConfig.setMaxIdle(jedisProperties.getMaxIdle());
        jedisPoolConfig.setMaxWaitMillis(jedisProperties.getMaxWait());
        JedisCluster jedisCluster=new JedisCluster(nodes,redisProperties.getTimeout(),jedisPoolConfig);
        return jedisCluster;
    }


}
