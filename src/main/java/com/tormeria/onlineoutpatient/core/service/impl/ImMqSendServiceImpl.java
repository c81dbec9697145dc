/*
 * Publishes an IM login message for an admission to RabbitMQ. sendLogin checks the admission id,
 * loads the admission and its patient, and requires a bound user id. It then derives an access
 * date window from the admission status and sends a JSON string with the user, business code,
 * window and admission id to the topic exchange.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @Description: im mq 推送 接口
 */
@Service
public class ImMqSendServiceImpl implements ImMqSendService {
    private static final Logger log = LoggerFactory.getLogger(ImMqSendServiceImpl.class);

    @Autowired
    private RabbitTemplate rabbitTemplate;


    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private PatientMapper patientMapper;
    private final String QUEUE_NAME = "im.msg.receive.busiApplyMsg";
    /**
     * Messages go to this topic exchange under ROUTING_KEY, and the broker's bindings decide which
     * queues receive them.
     */
    private static final String EXCHANGE = "ehos-im-topic";
    private static final String ROUTING_KEY = "im.msg.busiapplymsg";

    private static final String IM_MQ_BUSICODE = "zxzx";

    /** 未绑定 */
    private static final String UNBIND = "unbind";

    /**
     * Each failed check logs an error and returns without sending, and nothing is thrown to the
     * caller.
     */
    @Override
    public void sendLogin(String admId) {
        log.info("发送Im登陆Mq消息,admId={}", admId);
        if (StringUtils.isEmpty(admId)) {
            log.error("发送Im登陆Mq消息,admId为空");
            return;
        }
        AdmissionEntity adm = admissionMapper.findById(admId);
        if (null == adm) {
            log.error("IM mq推送登陆消息错误的adm={}", adm);
            return;
        }
        PatientEntity patient = patientMapper.findOneByPatientId(adm.getPatientId());
        if (null == patient) {
            log.error("IM mq推送登陆消息错误的patientId={}", adm.getPatientId());
            return;
        }
        if (StringUtils.isEmpty(patient.getUserId()) || UNBIND.equals(patient.getUserId())) {
            log.error("IM mq推送登陆消息错误的userId={}", patient.getUserId());
            return;
        }
        
        // An admission awaiting reception gets a window from today to two days ahead. A finished,
        // timed-out or in-consultation admission gets its start time up to seven days after its
        // end time. Any other status leaves both dates null, and they are sent as null. Dates are
        // formatted to day precision in the default time zone.
        Date startDate=null,endDate=null;
        DateFormat bf = new SimpleDateFormat("yyyy-MM-dd");

        // 根据admId的状态判断 对应的 接诊时间
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus())) {
            // 待接诊
            startDate=new Date();
            endDate=DateUtils.addDays(new Date(), 2);
        }else if (
            AdmissionStatusEnum.FINISH_APPLY.getValue().equals(adm.getStatus())
            || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(adm.getStatus())
            || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())
        ) {
            // 已完成申请 已超时 接诊中
            startDate=adm.getStartTime();
            endDate=DateUtils.addDays(adm.getEndTime(), 7);
        }
        String admStartDate = (startDate!=null)?bf.format(startDate):null;
        String admEndDate = (endDate!=null)?bf.format(endDate):null;

        //发送消息，参数一：交换机名称  参数二：根据key发送到不同的队列  参数三：消息内容
        JSONObject mqContent = new JSONObject(){
            {
               // The anonymous JSONObject subclass fills itself in an instance initializer. That
               // initializer can read patient, adm and the two date strings because they are
               // effectively final.
               put("userId", patient.getUserId());
               put("busiCode", IM_MQ_BUSICODE);
               put("admStartDate", admStartDate);
               put("admEndDate", admEndDate);
               put("treatmentId", adm.getXId());
            }
        };
        // The content is sent as a JSON string built by fastjson rather than as the map object.
        rabbitTemplate.convertAndSend(EXCHANGE, ROUTING_KEY, JSON.toJSONString(mqContent));



    }
}
