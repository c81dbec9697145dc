/*
 * Declares the RabbitMQ setup for delayed messages. There is one durable exchange of the plugin
 * type x-delayed-message, which holds each message until its delay passes and then routes it like
 * a direct exchange. Five durable queues are each bound to that exchange by their own routing key.
 * The binding methods call the queue and exchange methods directly; because the class is a
 * @Configuration, Spring returns the same singleton beans from those calls, so all five bindings
 * share one exchange. A message reaches a queue only if it is published to ORDER_DELAY_EXCHANGE
 * with that queue's exact key constant.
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

/**
 * 延时加载队列配置
 */
@Configuration
public class DelayRabbitConfig {

    private static final Logger log = LoggerFactory.getLogger(DelayRabbitConfig.class);

    /**
     * Names and keys are public so that producers and consumers use the same strings; changing one
     * here changes what the broker declares.
     */
    public static final String ORDER_DELAY_QUEUE_1 = "byh-online-outpatient-delay-jsgy-queue";
    public static final String ORDER_DELAY_EXCHANGE = "byh-online-outpatient-jsgy-delay-exchange";

    public static final String ORDER_ROUTING_KEY_5 = "outpatient-order-key-jsgy";

    public static final String INQUIRY_END_PRE_QUEUE_NAME = "inquiry.end.pre.jsgy";
    public static final String INQUIRY_END_PRE_KEY = "inquiry-end-pre-key-jsgy";

    /**
     *极速购药 获取医生信息
     */
    public static final String DOCTOR_INFORMATION_DATA_QUEUE_NAME = "doctor.information.data.jsgy";
    public static final String DOCTOR_INFORMATION_DATA_KEY = "doctor.information.data.key.jsgy";

    /**
     *极速购药 更改医生信息
     */
    public static final String DOCTOR_INFORMATION_STATE_QUEUE_NAME = "doctor.information.state.jsgy";
    public static final String DOCTOR_INFORMATION_STATE_KEY = "doctor.information.state.key.jsgy";


    /**
     * 极速购药 更改订单信息
     */
    public static final String ORDER_INFORMATION_DATA_QUEUE_NAME = "order.information.data.jsgy";
    public static final String ORDER_INFORMATION_DATA_KEY = "order.information.data.key.jsgy";



    /**
     * 定义  队列
     */
    @Bean
    public Queue orderQueue1() {
        // The second argument true makes the queue durable, so it survives a broker restart; this
        // constructor leaves it neither exclusive nor auto-deleted.
        Queue queue = new Queue(ORDER_DELAY_QUEUE_1, true);
        return queue;
    }

    /**
     * 定义延迟交换器（持久化，不自动删除）
     */
    @Bean
    public CustomExchange orderDelayExchange1() {
        HashMap<String, Object> param = new HashMap<>(10);
        // With x-delayed-type direct, a message released after its delay goes only to queues whose
        // binding key equals its routing key exactly.
        param.put("x-delayed-type", "direct");
        // The arguments are the name, the plugin exchange type, durable true, autoDelete false and
        // the map above; the broker accepts this type only when the delayed-message plugin is
        // enabled.
        return new CustomExchange(ORDER_DELAY_EXCHANGE, "x-delayed-message", true, false, param);
    }

    /**
     * 绑定队列到延迟交换器
     */
    @Bean
    public Binding orderBinding5() {
        // noargs completes a binding to a CustomExchange with no extra binding arguments.
        return BindingBuilder.bind(orderQueue1()).to(orderDelayExchange1()).with(ORDER_ROUTING_KEY_5).noargs();
    }

    /**
     * 定义 结束问诊 队列
     */
    @Bean
    public Queue inquiryEndPreQueue() {
        Queue queue = new Queue(INQUIRY_END_PRE_QUEUE_NAME, true);
        return queue;
    }

    /**
     * 绑定队列到 结束问诊 延迟交换器
     */
    @Bean
    public Binding inquiryEndPreBinding() {
        return BindingBuilder.bind(inquiryEndPreQueue()).to(orderDelayExchange1()).with(INQUIRY_END_PRE_KEY).noargs();
    }

    /**
     * 定义 极速购药获取医生信息 队列
     */
    @Bean
    public Queue doctorInformationDataQueue() {
        Queue queue = new Queue(DOCTOR_INFORMATION_DATA_QUEUE_NAME, true);
        return queue;
    }

    /**
     * 绑定队列到 极速购药获取医生信息 延迟交换器
     */
    @Bean
    public Binding doctorInformationDataBinding() {
        return BindingBuilder.bind(doctorInformationDataQueue()).to(orderDelayExchange1()).with(DOCTOR_INFORMATION_DATA_KEY).noargs();
    }




    /**
     * 定义 极速购药更改医生信息 队列
     */
    @Bean
    public Queue doctorInformationStateQueue() {
        Queue queue = new Queue(DOCTOR_INFORMATION_STATE_QUEUE_NAME, true);
        return queue;
    }

    /**
     * 绑定队列到 极速购药更改医生信息 延迟交换器
     */
    @Bean
    public Binding doctorInformationStateBinding() {
        return BindingBuilder.bind(doctorInformationStateQueue()).to(orderDelayExchange1()).with(DOCTOR_INFORMATION_STATE_KEY).noargs();
    }



    /**
     * 定义 极速购药更改订单信息 队列
     */
    @Bean
    public Queue orderInformationDataQueue() {
        Queue queue = new Queue(ORDER_INFORMATION_DATA_QUEUE_NAME, true);
        return queue;
    }

    /**
     * 绑定队列到 极速购药更改订单信息 延迟交换器
     */
    @Bean
    public Binding orderInformationDataBinding() {
        return BindingBuilder.bind(orderInformationDataQueue()).to(orderDelayExchange1()).with(ORDER_INFORMATION_DATA_KEY).noargs();
    }



}
