/*
 * Schedules delayed order tasks on RabbitMQ. sendDelay picks a branch by the task's type code (1
 * to 11) and works out a delay in milliseconds. It then publishes the OrderTaskVo to a delay
 * exchange with that value in the x-delay header and persistent delivery. Delays come from fixed
 * constants, from the caller's own value, or from order, admission and service-config rows read
 * through the mappers and services. The build* helpers turn an order's schedule or config into
 * milliseconds. A separate static method sends an admission id on its own routing key, with a
 * delay given in seconds.
 */
package com.tormeria.onlineoutpatient.core.sender;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.MessageDeliveryMode;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 自动关闭订单发送器
 */
@Service
public class OrderSender {

    private static final Logger log = LoggerFactory.getLogger(OrderSender.class);
    @Resource
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private OrderService orderService;

    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private AmqpTemplate rabbitTemplate;

    /**
     * 未支付取消预约时间 版本
     */
    private final static int NO_PAY_DELAYTIME = 30 * 60 * 1000;

    /**
     * 时间 10分钟，单位秒
     */
    private final static int TEN_MIN = 600;

    /**
     * 无人接诊预约时间 版本
     */
    private final static int NO_RECIVE_DELAYTIME =  24 * 60 * 60 * 1000;

    /**
     * 设置延迟队列中消息最长存活的时间(使用如下方法的时候)
     */
    private static final long MAX = 24 * 60 * 60 * 24 * 1000L;

    /**
     * 发送延迟
     *
     * @param orderTaskVo
     */
    public void sendDelay(OrderTaskVo orderTaskVo) {
        // Each type is tested by its own if, and the type codes are distinct. A type outside 1 to
        // 11 is only logged here, and nothing is sent.
        log.info("orderTaskVo{}", orderTaskVo);
        if (orderTaskVo.getType() == 1) {
            //30分钟未支付
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                // NO_PAY_DELAYTIME is 30 * 60 * 1000 = 1,800,000 ms, so the task is delivered half
                // an hour after sending.
                message.getMessageProperties().setHeader("x-delay", NO_PAY_DELAYTIME);

                //设置delivery的持久化方式，默认持久化
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //有效接诊时间后 （24小时）
        if (orderTaskVo.getType() == 2) {
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {

                // This runs inside the post-processor, so the order and config lookups happen
                // while the message is being converted and sent. For example, a config order time
                // of 30 minutes gives 1,800,000 ms, and no config gives 86,400,000 ms.
                long second = buildSecond(orderTaskVo);
                message.getMessageProperties().setHeader("x-delay", second);

                // 设置delivery的持久化方式，默认持久化
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //服务开始时间
        if (orderTaskVo.getType() == 3) {
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                //设置delivery的持久化方式，默认持久化
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                orderService.findById(orderTaskVo.getId());
                // 距离预约开始时间，单位为毫秒
                long deleyTime =  buildScheduleBeginTime(orderTaskVo);
                log.info("距预约时间开始：deleyTime ：{}", deleyTime);

                message.getMessageProperties().setHeader("x-delay", deleyTime);
                return message;
            });
        }
        //服务结束时间
        if (orderTaskVo.getType() == 4) {
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                // Uses the same calculation as type 3, measured against the scheduled end time
                // instead of the start.
                long deleyTime = buildDeleyTime4(orderTaskVo);
                log.info("预约时间结束：deleyTime ：{}", deleyTime);
                message.getMessageProperties().setHeader("x-delay", deleyTime);
                //设置delivery的持久化方式，默认持久化
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }
        //咨询中订单超时：当前时间到接诊结束时间
        if (orderTaskVo.getType() == 5) {
            log.info("======处理咨询中 订单超时的问题=========");
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                // The admission row for this order must exist, or the next lines fail on null. Its
                // end time is the target, and secondsBetween1 gives whole seconds, which is why
                // the header value is multiplied by 1000.
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderTaskVo.getId());
                Date nowDate = new Date();
                long expireTime1 = DateUtils.secondsBetween1(nowDate, admissionEntity.getEndTime());
                log.info("expireTime{}", JSON.toJSONString(expireTime1));

                message.getMessageProperties().setHeader("x-delay", expireTime1 * 1000);
                //设置delivery的持久化方式，默认持久化
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }
        //接诊结束时间前10分钟
        if (orderTaskVo.getType() == 6) {
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                Date nowDate = new Date();
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderTaskVo.getId());
                log.info("admissionEntity:{}", JSONObject.toJSONString(admissionEntity));
                long time1 = DateUtils.secondsBetween1(nowDate, admissionEntity.getEndTime());
                log.info("时间差为:{}", time1);
                // Aims ten minutes before the admission ends. With 1,800 s left, 1,800 - 600 =
                // 1,200 s, which is sent as 1,200,000 ms. With under 600 s left, lastTime is
                // negative.
                long  lastTime =  time1- TEN_MIN;
                log.info("延迟时间为：{}", lastTime);
                message.getMessageProperties().setHeader("x-delay", lastTime * 1000);
                //设置delivery的持久化方式，默认持久化
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }
        //无人接诊空预约过期时间
        if (orderTaskVo.getType() == 7) {
            // The delay depends on the order's keepOrder. A value of 1 gives a fixed 12 h
            // (43,200,000 ms), and 2 or 3 use servTime in minutes. Any other value leaves the
            // delay at 0.
            long expireTime = 0;
            OrderEntity orderEntity = orderMapper.selectById(orderTaskVo.getId());
            if (Objects.equals(1, orderEntity.getKeepOrder())) {
                expireTime = 12 * 60 * 60 * 1000L;
            } else if (Objects.equals(2, orderEntity.getKeepOrder()) || Objects.equals(3, orderEntity.getKeepOrder())) {
                // servTime is unboxed to long, so it must be set when keepOrder is 2 or 3. For
                // example, 60 minutes gives 3,600,000 ms.
                long servTime = orderEntity.getServTime();
                expireTime = servTime * 60 * 1000L;
                // MAX is 24 * 60 * 60 * 24 * 1000 = 2,073,600,000 ms (24 days), the upper bound
                // for this delay.
                if (expireTime > MAX) {
                    expireTime = MAX;
                }
            }
            // Copied into an effectively final local because expireTime is reassigned above, and a
            // lambda can only capture a variable that is never reassigned.
            long time = expireTime;
            log.info("过期时间:{}", time);
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                message.getMessageProperties().setHeader("x-delay", time);
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //无人接诊空预约：创建15天后提醒
        if (orderTaskVo.getType() == 8) {
            // The delay runs from now to the order's creation time plus 15 days. It is computed
            // before sending and captured by the lambda.
            OrderEntity orderEntity = orderMapper.selectById(orderTaskVo.getId());
            Date end = DateUtils.dateAddDays(orderEntity.getXCreateTime(), 15);
            long time = DateUtils.secondsBetween1(new Date(), end) * 1000;
            log.info("提示时间:{}", time);
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                message.getMessageProperties().setHeader("x-delay", time);
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //编辑处方时间：2个小时后提醒
        if (orderTaskVo.getType() == 9) {
            // A fixed two hours, 2 * 60 * 60 * 1000 = 7,200,000 ms.
            long time = 2 * 60 * 60 * 1000L;
            log.info("提示时间:{}", time);
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                message.getMessageProperties().setHeader("x-delay", time);
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //任意延迟时间
        if (orderTaskVo.getType() == 10) {
            log.info("提示时间:{}", orderTaskVo.getTimes());
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                // The caller supplies the delay directly through getTimes. It is widened to long
                // and used as milliseconds.
                message.getMessageProperties().setHeader("x-delay", (long) orderTaskVo.getTimes());
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //空预约未支付取消预约时间 版本:30m
        if (orderTaskVo.getType() == 11) {
            // A fixed 1,800,000 ms, the same half hour as type 1, written as a long literal.
            long time = 30 * 60 * 1000L;
            log.info("提示时间:{}", time);
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                message.getMessageProperties().setHeader("x-delay", time);
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }
    }


    /**
     * Finds the service config for the order's doctor, organ, department and service type, then
     * turns its orderTime minutes into milliseconds. For example, an orderTime of 15 gives 15 * 60
     * * 1000 = 900,000 ms.
     */
    public long buildSecond(OrderTaskVo orderTaskVo) {
        OrderEntity orderEntity = orderService.findById(orderTaskVo.getId());
        //根据医生 + 机构 + 科室 + 服务类型定位到合适到 配置,超时时间
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(orderEntity.getDoctorId());
        // The config entity stores the organ id as a string, so the order's value is converted
        // before matching.
        wrapperEntity.setOrganId(String.valueOf(orderEntity.getOrganId()));
        wrapperEntity.setDeptId(orderEntity.getDeptId());
        // Only NOS and HOS map to a service code. For any other service type, no code is set on
        // the probe entity.
        if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper1 = new QueryWrapper<>();
        queryWrapper1.setEntity(wrapperEntity);
        // Appending limit 1 keeps getOne to a single row when several configs match.
        queryWrapper1.last("limit 1");

        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper1);
        log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
        long second;
        // With no matching config, or a config without an order time, the delay falls back to 24 h
        // = 86,400,000 ms. The int product fits because it stays below Integer.MAX_VALUE.
        if (null == inquiryServiceConfigEntity || null == inquiryServiceConfigEntity.getOrderTime()) {
            second = 24 * 60 * 60 * 1000;
        } else {
            long minute = inquiryServiceConfigEntity.getOrderTime();
            second = minute * 60 * 1000;
        }
        return second;
    }

    /**
     *  预约时间 整个时间的过期时间
     */
    public long buildDeleyTime4(OrderTaskVo orderTaskVo) {
        // Builds the scheduled end as a date-time string and measures from now to it. With an end
        // time of 18:30, the string becomes the formatted schedule date followed by 18:30:00, so
        // scheduleEndTime is expected in hours:minutes form.
        OrderEntity orderEntity = orderService.findById(orderTaskVo.getId());
        // 预约日期
        Date scheduleDate = orderEntity.getScheduleDate();
        // 服务结束时间
        String scheduleEndTime = orderEntity.getScheduleEndTime();
        // 当前系统时间
        String nowDateTimeStr = DateUtils.getCurrentDateToString();
        // 转换预约时间
        String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);

        // 预约结束时间转换：拼接当天  xxxx + 服务结束时间 + : + 00
        String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
        // 预约结束时间
        Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
        // 当前系统时间
        Date nowDateTime = DateUtils.stringToFullDate(nowDateTimeStr);
        // 时间差，单位 s
        long seconds = DateUtils.secondsBetween1(nowDateTime, expirationDateTime);

        // secondsBetween1 yields whole seconds, so the result is always a multiple of 1,000 ms.
        return seconds * 1000;
    }


    /**
     *  预约时间 服务开始时间-当前时间， 返回毫秒
     */
    public long buildScheduleBeginTime(OrderTaskVo orderTaskVo) {
        // Follows the same steps as buildDeleyTime4, but the local named scheduleEndTime holds the
        // scheduled start time.
        OrderEntity orderEntity = orderService.findById(orderTaskVo.getId());
        // 预约日期
        Date scheduleDate = orderEntity.getScheduleDate();
        // 服务开始时间
        String scheduleEndTime = orderEntity.getScheduleStartTime();
        // 当前系统时间
        String nowDateTimeStr = DateUtils.getCurrentDateToString();
        // 转换预约时间
        String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);

        // 预约开始时间转换：拼接当天  xxxx + 服务开始时间 + : + 00
        String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
        // 预约开始时间
        Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
        // 当前系统时间
        Date nowDateTime = DateUtils.stringToFullDate(nowDateTimeStr);
        // 时间差，单位 s
        long seconds = DateUtils.secondsBetween1(nowDateTime, expirationDateTime);
        return seconds * 1000;
    }

    /**
     * Static, so the caller passes in its own RabbitTemplate. The payload is only the admission
     * id, routed with inquiry-end-pre-key on the same delay exchange, and differentTime is in
     * seconds.
     */
    public static void sendInquiryEndPreNo(RabbitTemplate rabbitTemplate, String admId, Integer differentTime){
        log.info("-------------启动提醒延迟队列-------------");
        rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "inquiry-end-pre-key", admId, message -> {
            // differentTime is unboxed and multiplied as an int, so it must be non-null and below
            // 2,147,483 s to stay in range. For example, 600 gives 600,000 ms. Unlike sendDelay,
            // no delivery mode is set here.
            message.getMessageProperties().setHeader("x-delay", differentTime * 1000);
            log.info("send message to rabbitmq: " + admId);
            return message;
        });
        log.info("--------------延迟队列{}ms后执行--------------", differentTime);
    }

}
