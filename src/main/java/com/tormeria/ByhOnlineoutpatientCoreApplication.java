/*
 * Boots the Spring Boot service with transactions, two MyBatis mapper scans, Eureka discovery,
 * Feign clients, circuit breaking and async execution, and declares the RabbitMQ queue, direct
 * exchange and binding. The second mapper scan names beans by fully qualified class name, so
 * mappers that share a simple name across the two packages do not clash.
 */
package com.tormeria;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.circuitbreaker.EnableCircuitBreaker;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication
@EnableTransactionManagement
@MapperScan(value = {"com.tormeria.onlineoutpatient.core.dao"})
@MapperScan(value = "com.tormeria.health.management.server.mapper", nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@EnableEurekaClient
@EnableFeignClients
@EnableCircuitBreaker
@EnableAsync
@EnableDiscoveryClient
public class ByhOnlineoutpatientCoreApplication {

    public static void main(String[] args) {
        SpringApplication.run(ByhOnlineoutpatientCoreApplication.class, args);
    }

    @Bean
    public Queue queue() {
        // The second argument, true, makes the queue durable, so it survives a broker restart.
        return new Queue("byh-netInquiry-queueName-jsgy", true);
    }

    @Bean
        //定义DirectExchange 交换机
    DirectExchange exchange() {
        // Declared non-durable and not auto-deleted: the exchange persists while unused but is
        // lost when the broker restarts.
        return new DirectExchange("byh-netInquiry-exchange-jsgy", false, false);
    }

    @Bean
        //绑定交换机
    public Binding binding() {
        // The routing key equals the queue name; queue() and exchange() return the container's
        // singleton beans because configuration methods are proxied.
        return BindingBuilder.bind(queue()).to(exchange()).with("byh-netInquiry-queueName-jsgy");
    }

}
