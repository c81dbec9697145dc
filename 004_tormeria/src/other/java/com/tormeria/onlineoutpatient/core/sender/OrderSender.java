/*
 * Schedules delayed, persistent RabbitMQ messages for order lifecycle tasks. sendDelay branches on
 * the task type (1 to 8) and works out a delay in milliseconds from one of several sources: a
 * constant, the doctor's service configuration, the order's schedule, the admission end time or
 * the order row. It then publishes the task to one delay exchange under one routing key, with the
 * delay in the x-delay header. The build* helpers load the order through OrderService and turn a
 * configured duration or a schedule time into milliseconds from now. A separate static method
 * sends an end reminder keyed by admission id under its own routing key, using a template the
 * caller supplies.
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

@Service
public class OrderSender {
    private final static Logger log = LoggerFactory.getLogger(OrderSender.class);

    @Resource
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private OrderService orderService;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Every publish in sendDelay goes through this template with a post-processor lambda, which
     * Spring AMQP runs on the converted message before it is sent.
     */
    @Autowired
    private AmqpTemplate rabbitTemplate;

    //超时未支付时间
    private static final int NO_PAY_DELAYTIME = 1000 * 60 * 30;
   //咨询进行中的提前提示时间
    private static final int TEN_MIN = 10 * 60;
    /**
     * 已支付未接单时间
     */
    private static final int NO_RECIVE_DELAYTIME = 1000 * 60 * 60 * 24;
    //长连接使用时间
    private static final long MAX = 1000 * 60 * 60 * 24 * 24L;
    //长连接使用时间 mq
    private static final long MQ_MAX = -61367296L;


    /**
     * Each type is tested by its own if with a distinct value, so at most one branch publishes,
     * and a type outside 1 to 8 publishes nothing. Types 2 to 6 compute the delay inside the
     * lambda, that is during convertAndSend. Types 7 and 8 read the order before sending. An
     * exception from any lookup propagates out and no message is sent.
     */
    public void sendDelay(OrderTaskVo orderTaskVo) {

        log.info("orderTaskVo{}",orderTaskVo);

        // 待支付状态逻辑处理
        if (orderTaskVo.getType() == 1) {
            // Unpaid order: fixed delay of 30 minutes, 1000*60*30 = 1,800,000 ms, independent of
            // any order data.
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                message.getMessageProperties().setHeader("x-delay", NO_PAY_DELAYTIME);
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //已支付待接诊状态逻辑处理
        if (orderTaskVo.getType() == 2) {
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                // Paid but not accepted: the doctor's configured acceptance minutes in ms, or one
                // day when nothing is configured; see buildSecond.
                long second = buildSecond(orderTaskVo);
                message.getMessageProperties().setHeader("x-delay", second);
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //距离咨询服务开始距离逻辑处理
        if (orderTaskVo.getType() == 3) {
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                //2.查询[订单][号源]相关信息,并设置推送参数
                orderService.findById(orderTaskVo.getId());
                // Milliseconds from now until the schedule's start time, computed by
                // buildScheduleBeginTime.
                long deleyTime = buildScheduleBeginTime(orderTaskVo);
                log.info("距预约时间开始：deleyTime ：{}", deleyTime);
                message.getMessageProperties().setHeader("x-delay", deleyTime);
                return message;
            });
        }

        if (orderTaskVo.getType() == 4) {
            // Same as type 3, but the delay runs to the schedule's end time, computed by
            // buildDeleyTime4.
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                //2.查询[订单][号源]相关信息,并设置推送参数
                long deleyTime = buildDeleyTime4(orderTaskVo);
                log.info("预约时间结束：deleyTime ：{}", deleyTime);
                message.getMessageProperties().setHeader("x-delay", deleyTime);
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        // 进行中的订单会话退出维护
        if (orderTaskVo.getType() == 5) {
            log.info("======处理咨询中 订单超时的问题=========");
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                // The admission is found by order id; if none is returned, reading getEndTime
                // throws and nothing is sent. The delay is the seconds from now to the end time,
                // multiplied by 1000.
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderTaskVo.getId());
                Date nowDate = new Date();
                //获得时间差秒
                long expireTime = DateUtils.secondsBetween1(nowDate, admissionEntity.getEndTime());
                log.info("expireTime{}", JSON.toJSONString(expireTime));
                message.getMessageProperties().setHeader("x-delay", expireTime * 1000);
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }


        // 进行中的订单提醒维护
        if (orderTaskVo.getType() == 6) {
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                Date nowDate = new Date();
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderTaskVo.getId());
                log.info("admissionEntity:{}", JSONObject.toJSONString(admissionEntity));
                //获得时间差秒
                long time = DateUtils.secondsBetween1(nowDate, admissionEntity.getEndTime());
                log.info("时间差为:{}", time);
                // TEN_MIN is in seconds (600), so the reminder fires ten minutes before the end.
                // For example, 1800 s left gives 1200 s, sent as 1,200,000 ms.
                long lastTime = time - TEN_MIN;
                log.info("延迟时间为：{}", lastTime);
                message.getMessageProperties().setHeader("x-delay", lastTime * 1000);
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //IM密钥过期问题   MQ
        if (orderTaskVo.getType() == 7) {
            // The delay is chosen by the order's keepOrder value. Any other value leaves it at 0,
            // so the exchange passes the message on without waiting.
            long expireTime = 0L;
            OrderEntity orderEntity = (OrderEntity)orderMapper.selectById(orderTaskVo.getId());
            //维持时长  1: 12小时; 2: 用服务时长; 3: 用服务时长
            if (Objects.equals(1, orderEntity.getKeepOrder())) {
                // 12 hours = 1000*60*60*12 = 43,200,000 ms.
                expireTime = 1000 * 60 * 60 * 12L;
            } else if (Objects.equals(2, orderEntity.getKeepOrder())) {
                // servTime is in minutes, so 90 gives 90*60*1000 = 5,400,000 ms. The result is
                // capped at MAX, 24 days = 2,073,600,000 ms.
                long servTime = (orderEntity.getServTime());
                expireTime = servTime * 60L * 1000;
                //超过最大时间则取最大时间
                if (expireTime > MAX) {
                    expireTime = MAX;
                }

            } else if (Objects.equals(3, orderEntity.getKeepOrder())) {
                long servTime = (orderEntity.getServTime());
                expireTime = servTime * 60L * 1000;
                if (expireTime > MQ_MAX) {
                    expireTime = MQ_MAX;
                }
                expireTime = servTime * 60L * 1000;
            }

            // The lambda below can only capture an effectively final local, and expireTime is
            // reassigned above, so its final value is copied here.
            long time = expireTime;
            log.info("过期时间:{}", time);
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                message.getMessageProperties().setHeader("x-delay", time);
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }

        //处方单过期提醒问题
        if (orderTaskVo.getType() == 8) {
            OrderEntity orderEntity = (OrderEntity)orderMapper.selectById(orderTaskVo.getId());
            // Prescription reminder: the order's creation time plus 15 days, as milliseconds from
            // now, computed before the send so that only the value is captured.
            Date end = DateUtils.dateAddDays(orderEntity.getXCreateTime(), 15);
            long time = DateUtils.secondsBetween1(new Date(), end) * 1000;
            log.info("提示时间:{}", time);
            rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "outpatient-order-key", orderTaskVo, message -> {
                message.getMessageProperties().setHeader("x-delay", time);
                //持久化消息
                message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
                return message;
            });
        }
    }

    /**
     * @description 计算已支付待接诊的超时时间(毫秒)，按医生服务配置的接单时长，未配置时为一天
     */
    public long buildSecond(OrderTaskVo orderTaskVo) {
        long second ;
        InquiryServiceConfigEntity inquiryServiceConfigEntity;
        //查询订单和医生服务配置
        OrderEntity orderEntity = orderService.findById(orderTaskVo.getId());
        // Query by example: the non-null fields of this entity become equality conditions, so
        // doctor, organ (as a string) and department must all match. The service code is added
        // only for NOS or HOS service types; for any other type the code is not constrained.
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(orderEntity.getDoctorId());
        wrapperEntity.setOrganId(String.valueOf(orderEntity.getOrganId()));
        wrapperEntity.setDeptId(orderEntity.getDeptId());
        if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        QueryWrapper queryWrapper1 = new QueryWrapper();
        queryWrapper1.setEntity(wrapperEntity);
        // Appends "limit 1" to the SQL so that at most one configuration row reaches getOne when
        // several match.
        queryWrapper1.last("limit 1");
        inquiryServiceConfigEntity = (InquiryServiceConfigEntity) baseService.getOne(queryWrapper1);
        log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
        // Fallback: a missing row or a null orderTime gives NO_RECIVE_DELAYTIME, one day =
        // 86,400,000 ms. Otherwise orderTime is read as minutes, so 30 gives 1,800,000 ms.
        if(null == inquiryServiceConfigEntity || null == inquiryServiceConfigEntity.getOrderTime()){
            second  = NO_RECIVE_DELAYTIME;
        }else {
            long minute = inquiryServiceConfigEntity.getOrderTime();
            second = minute * 60L * 1000;
        }

        return second;
    }

    /**
     * Joins the formatted schedule date, a space, scheduleEndTime and ":00" into one date-time
     * string and parses it with stringToFullDate. The current time is formatted and parsed the
     * same way, so both pass through one parser. Returns the seconds between them times 1000. The
     * appended ":00" supplies the seconds, so an end time of "14:30" yields "... 14:30:00".
     */
    public long buildDeleyTime4(OrderTaskVo orderTaskVo) {
        long second = 0L;
        //2.查询[订单]和[预约信息]
        OrderEntity orderEntity = orderService.findById(orderTaskVo.getId());
        //预约时间
        Date scheduleDate = orderEntity.getScheduleDate();
        //预约结束时间
        String scheduleEndTime = orderEntity.getScheduleEndTime();
        //当前时间
        String nowDateTimeStr = DateUtils.getCurrentDateToString();
        //预约时间
        String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
        //完成预约时间
        String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
        Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
        Date nowDateTime = DateUtils.stringToFullDate(nowDateTimeStr);
        long seconds = DateUtils.secondsBetween1(nowDateTime, expirationDateTime);
        second = seconds * 1000;
        return second;
    }



    /**
     * Same steps as buildDeleyTime4, but the time of day comes from getScheduleStartTime, even
     * though the local is named scheduleEndTime. The result is milliseconds from now to the
     * schedule start.
     */
    public long buildScheduleBeginTime(OrderTaskVo orderTaskVo) {
        long second = 0L;
        //2.查询[订单]和[预约信息]
        OrderEntity orderEntity = orderService.findById(orderTaskVo.getId());
        //预约日期
        Date scheduleDate = orderEntity.getScheduleDate();
        //预约开始时间
        String scheduleEndTime = orderEntity.getScheduleStartTime();
        //当前时间
        String nowDateTimeStr = DateUtils.getCurrentDateToString();
        //预约日期
        String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
        //开始预约时间
        String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
        Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
        Date nowDateTime = DateUtils.stringToFullDate(nowDateTimeStr);
        long seconds = DateUtils.secondsBetween1(nowDateTime, expirationDateTime);
        second = seconds * 1000;
        return second;
    }

    /**
     * @description 结束前提醒
     * @param rabbitTemplate
     * @param admId
     * @param differentTime
     */
    public static void sendInquiryEndPreNo(RabbitTemplate rabbitTemplate, String admId, Integer differentTime) {
        log.info("-------------启动提醒延迟队列-------------");
        // Being static, this uses the RabbitTemplate passed in rather than the injected one. The
        // payload is the bare admission id, routed with inquiry-end-pre-key, and no delivery mode
        // is set.
        rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "inquiry-end-pre-key", admId, message -> {
            // differentTime is in seconds and is multiplied by 1000 after unboxing, so a null
            // argument throws before anything is sent.
            message.getMessageProperties().setHeader("x-delay", differentTime*1000);
            log.info("send message to rabbitmq: " + admId);
            return message;
        });
        log.info("--------------延迟队列{}ms后执行--------------", differentTime);
    }
}
