/*
 * Holds the Jedis pool settings bound from spring.redis.jedis.pool.*; Lombok @Data generates the
 * getters that RedisConfig reads.
 */
package com.tormeria.onlineoutpatient.core.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Data
@Configuration
@Component
@ConfigurationProperties(prefix = "spring.redis.jedis.pool")
public class JedisProperties {

    private Integer maxIdle;
    /**
     * RedisConfig reads this as milliseconds.
     */
    private Integer maxWait;
    private Integer minIdle;
    private Integer maxActive;

}
