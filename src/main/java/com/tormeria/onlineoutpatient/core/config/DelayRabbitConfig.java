/*
 * Declares the RabbitMQ topology as Spring AMQP beans: one durable delayed-message exchange and
 * five durable queues, each bound to that exchange by its own key. The exchange routes as direct,
 * so a message reaches a queue only when its routing key equals the binding's key constant, never
 * the queue name. The broker must have the delayed-message exchange plugin installed, or declaring
 * this exchange type fails.
 */
package com.tormeria.onlineoutpatient.core.config;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.CustomExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

//现在实现一种延迟交换机的方式来实现这个功能
@Configuration
public class DelayRabbitConfig {
    //对于log这种的日志对象，在代码中，应该定义为一种静态常量
    private static final Logger log = LoggerFactory.getLogger(DelayRabbitConfig.class);

    public static final String ORDER_DELAY_QUEUE_1 ="byh-online-outpatient-delay-queue";
    //交换机
    public static final String ORDER_DELAY_EXCHANGE = "byh-online-outpatient-delay-exchange";

    /**
     * Publishers must send with this key, not the queue name, for the message to be routed to
     * ORDER_DELAY_QUEUE_1.
     */
    public static final String ORDER_ROUTING_KEY_5 = "outpatient-order-key";

    //inquiry-end-pre
    public static final String INQUIRY_END_PRE_QUEUE_NAME = "inquiry.end.pre";
    public static final String INQUIRY_END_PRE_KEY = "inquiry-end-pre-key";

    //同步医生信息
    public static final String DOCTOR_INFORMATION_DATA_QUEUE_NAME = "doctor.information.data";
    public static final String DOCTOR_INFORMATION_DATA_KEY = "doctor.information.data.key";
    //同步医生在职信息
    public static final String DOCTOR_INFORMATION_STATE_QUEUE_NAME = "doctor.information.state";
    public static final String DOCTOR_INFORMATION_STATE_KEY = "doctor.information.state.key";
    //同步订单数据
    public static final String ORDER_INFORMATION_DATA_QUEUE_NAME = "order.information.data";
    public static final String ORDER_INFORMATION_DATA_KEY = "order.information.data.key";

    @Bean
    public Queue orderQueue1() {
        // The true flag makes the queue durable, so it survives a broker restart.
        return new Queue(ORDER_DELAY_QUEUE_1, true);
    }

    @Bean
    public CustomExchange orderDelayExchange1() {
        HashMap<String, Object> param = new HashMap<>(10);
        // Once a message's delay expires, the exchange routes it as direct, by exact key match.
        param.put("x-delayed-type", "direct");
        // The exchange is durable and not auto-deleted, and it holds each message for the delay
        // given in that message's x-delay header before routing it.
        return new CustomExchange(ORDER_DELAY_EXCHANGE, "x-delayed-message", true, false, param);
    }
    @Bean
    public Binding orderBinding5() {
        // Inside a @Configuration class, calls to @Bean methods return the container's singletons,
        // so every binding targets the same queue and exchange beans.
        return BindingBuilder.bind(orderQueue1()).to(orderDelayExchange1()).with(ORDER_ROUTING_KEY_5).noargs();
    }


    //inquiry-end-pre
    @Bean
    public Queue inquiryEndPreQueue() {
        return new Queue(INQUIRY_END_PRE_QUEUE_NAME, true);
    }
    @Bean
    public Binding inquiryEndPreBinding() {
        // This binding uses the same exchange as the order queue, and only the routing key keeps
        // the two message streams apart.
        return BindingBuilder.bind(inquiryEndPreQueue()).to(orderDelayExchange1()).with(INQUIRY_END_PRE_KEY).noargs();
    }
    //同步医生信息
    @Bean
    public Queue doctorInformationDataQueue() {
        return new Queue(DOCTOR_INFORMATION_DATA_QUEUE_NAME, true);
    }
    @Bean
    public Binding doctorInformationDataBinding() {
        return BindingBuilder.bind(doctorInformationDataQueue()).to(orderDelayExchange1()).with(DOCTOR_INFORMATION_DATA_KEY).noargs();
    }
    //同步医生在职信息
    @Bean
    public Queue doctorInformationStateQueue() {
        return new Queue(DOCTOR_INFORMATION_STATE_QUEUE_NAME, true);
    }
    @Bean
    public Binding doctorInformationStateBinding() {
        return BindingBuilder.bind(doctorInformationStateQueue()).to(orderDelayExchange1()).with(DOCTOR_INFORMATION_STATE_KEY).noargs();
    }
    //同步订单数据
    @Bean
    public Queue orderInformationDataQueue() {
        return new Queue(ORDER_INFORMATION_DATA_QUEUE_NAME, true);
    }
    @Bean
    public Binding orderInformationDataBinding() {
        // Adding a queue means adding both a Queue bean and a Binding bean like these.
        return BindingBuilder.bind(orderInformationDataQueue()).to(orderDelayExchange1()).with(ORDER_INFORMATION_DATA_KEY).noargs();
    }


}
