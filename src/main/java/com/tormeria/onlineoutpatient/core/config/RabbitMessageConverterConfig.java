/*
 * Supplies the SimpleMessageConverter bean that carries RabbitMQ payloads as Java-serialized
 * objects, limited by a deserialization allow-list.
 */
package com.tormeria.onlineoutpatient.core.config;

import java.util.Arrays;

import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * RabbitMQ消息转换配置
 *
 */
@Configuration
public class RabbitMessageConverterConfig {

    /**
     * 队列消息对象（OrderTaskVo、DoctorMessageEventsVo 等）以 Java 序列化收发；Spring AMQP 只反序列化
     * 允许列表中的类，这里放行本服务自己的消息类及其字段用到的 JDK 类型
     */
    @Bean
    public SimpleMessageConverter simpleMessageConverter() {
        SimpleMessageConverter converter = new SimpleMessageConverter();
        // A message whose object graph holds a class outside these patterns, such as
        // java.time.LocalDateTime, fails to deserialize. A new field type in a message class
        // therefore needs a pattern here.
        converter.setAllowedListPatterns(Arrays.asList("com.tormeria.onlineoutpatient.*", "java.util.*", "java.lang.*", "java.math.*"));
        return converter;
    }
}
