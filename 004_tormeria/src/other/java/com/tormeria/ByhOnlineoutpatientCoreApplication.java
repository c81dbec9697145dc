/*
 * Boots the Spring application, registers it with Eureka service discovery, and turns on Feign
 * clients, circuit breakers, async methods, declarative transactions and MyBatis mapper scanning
 * of the dao package. It also declares a RabbitMQ queue, a direct exchange and the binding that
 * joins them.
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
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableDiscoveryClient  //服务注册
@SpringBootApplication
@EnableTransactionManagement
@EnableEurekaClient
@EnableFeignClients
@EnableCircuitBreaker
@EnableAsync
@MapperScan("com.tormeria.onlineoutpatient.core.dao")
public class ByhOnlineoutpatientCoreApplication {

    public static void main(String[] args) {
        SpringApplication.run(ByhOnlineoutpatientCoreApplication.class, args);
    }

    @Bean
    public Queue queue(){
        // The second argument marks the queue durable, so the broker keeps it across a restart.
        return new Queue("byh-netInquiry-queueName",true);
    }

    @Bean
    DirectExchange exchange() {
        // The flags make the exchange neither durable nor auto-deleted.
        return new DirectExchange("byh-netInquiry-exchange",false,false);
    }

    @Bean
    public Binding binding(){
        // The routing key equals the queue name, so messages sent to the exchange with that key
        // reach this queue; queue() and exchange() return the registered beans here because the
        // class is a proxied configuration.
        return BindingBuilder.bind(queue()).to(exchange()).with("byh-netInquiry-queueName");
    }
}
