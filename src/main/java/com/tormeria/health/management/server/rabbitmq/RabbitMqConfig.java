/*
 * Declares two durable delayed-message exchanges whose delayed type is direct, and binds queues to
 * them by routing key. The medical-record appointment exchange feeds a single compensation queue.
 * The servicepkg exchange feeds both the servicepkg order queue and the followup queue, which are
 * told apart only by routing key. The names are public constants, so senders such as
 * DelayedServiceMassMessagingMqUtil address the same exchange and key that are bound here.
 */
package com.tormeria.health.management.server.rabbitmq;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.CustomExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description： rabbitMQ配置类
 */
@Configuration
public class RabbitMqConfig {

    public static final String DELAYED_QUEUE_NAME = "servicepkg.delayed.order";

    public static final String EXCHANGE_NAME = "servicepkg_delayed_exchange";

    public static final String DELAY_ORDER_ROUTING_KEY = "servicepkg_delay_order_routing_key";

    /** 随访 -开始随访 */
    public static final String FOLLOWUP_DELAYED_QUEUE_NAME = "followup.delayed.order";

    public static final String FOLLOWUP_DELAY_ORDER_ROUTING_KEY = "followup_delay_order_routing_key";

    public static final String PAY_MEDICAL_RECORD_APPOINTMENT_KEY ="medical_record_appointment_key";

    public static final String PAY_MEDICAL_RECORD_APPOINTMENT_NAME = "medical_record_appointment_exchange";

    public static final String PAY_MEDICAL_RECORD_APPOINTMENT_QUEUE_NAME="medicalrecordaappointment.pay.compensation";


    /**
     * 创建交换机，将交换机设置为自定义的交换机类型
     *
     * @return
     */
    @Bean()
    CustomExchange customExchange2() {
        Map<String, Object> args = new HashMap<>();
        args.put("x-delayed-type", "direct");
        // Arguments are name, type, durable true, autoDelete false and args. The x-delayed-message
        // type needs the broker's delayed-message plugin, and x-delayed-type makes it route like a
        // direct exchange, by exact key match.
        return new CustomExchange(PAY_MEDICAL_RECORD_APPOINTMENT_NAME, "x-delayed-message", true, false, args);
    }

    /**
     * 创建队列
     *
     * @return
     */
    @Bean(name = "queue2")
    public Queue queue2() {
        return new Queue(PAY_MEDICAL_RECORD_APPOINTMENT_QUEUE_NAME);
    }


    @Bean
    Binding binding2() {
        // Calls to queue2() and customExchange2() go through the Spring configuration proxy, so
        // the existing singleton beans are bound rather than fresh instances.
        return BindingBuilder.bind(queue2()).to(customExchange2()).with(PAY_MEDICAL_RECORD_APPOINTMENT_KEY).noargs();
    }

    @Bean
    public Queue queue() {
        return new Queue(DELAYED_QUEUE_NAME);
    }


    @Bean()
    CustomExchange customExchange() {
        Map<String, Object> args = new HashMap<>(1);
        args.put("x-delayed-type", "direct");
        return new CustomExchange(EXCHANGE_NAME, "x-delayed-message", true, false, args);
    }


    @Bean()
    Binding binding() {
        return BindingBuilder.bind(queue()).to(customExchange()).with(DELAY_ORDER_ROUTING_KEY).noargs();
    }

    /** --- ------------------------------------------随访延时mq------------------------------------------------ */

    @Bean(name = "followupPlanOrderQueue")
    public Queue followupPlanOrderQueue() {
        return new Queue(FOLLOWUP_DELAYED_QUEUE_NAME, true);
    }

    @Bean
    Binding followupBinding() {
        // Shares customExchange() with the servicepkg order queue, so only the routing key decides
        // which of the two queues receives a message.
        return BindingBuilder.bind(followupPlanOrderQueue()).to(customExchange()).with(FOLLOWUP_DELAY_ORDER_ROUTING_KEY).noargs();
    }

}
