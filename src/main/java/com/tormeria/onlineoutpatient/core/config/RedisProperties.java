package com.tormeria.onlineoutpatient.core.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Redis 集群设置，绑定 spring.redis.*：cluster.nodes 为 "host:port" 列表，timeout 为毫秒数
 * （同时用作 JedisCluster 的连接与读超时）
 */
@Data
@Component
@ConfigurationProperties(prefix = "spring.redis")
public class RedisProperties {

    /**
     * 连接 / 读超时（毫秒）
     */
    private Integer timeout = 2000;

    /**
     * Initialised so getCluster() is not null when spring.redis.cluster is absent; nodes is then
     * empty and maxRedirects stays null.
     */
    private Cluster cluster = new Cluster();

    @Data
    public static class Cluster {

        /**
         * 集群节点，每项 "host:port"
         */
        private List<String> nodes = new ArrayList<>();

        /**
         * 最大重定向次数
         */
        private Integer maxRedirects;
    }
}
