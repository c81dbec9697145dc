/*
 * Takes admission ids from a RabbitMQ queue and decides whether to phone the patient about a
 * doctor's question that has gone unanswered. For an admission in consultation, it loads the
 * appointment's IM messages in ascending order and looks at the last one. If that message comes
 * from the doctor side, ends in a question mark and is at least three minutes old, the patient is
 * called. Otherwise a delayed type 14 task is queued for the admission. Exceptions are caught and
 * logged.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.impl.AdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.manager.impl.IhuyiManage;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class BmReplyToDoctorReceiver {

    private static final Logger log = LoggerFactory.getLogger(BmReplyToDoctorReceiver.class);

    @Resource
    private IhuyiManage ihuyiManage;
    @Resource
    private AdmissionMapper admissionMapper;
    @Resource
    private  AdmissionServiceImpl admissionService;
    @Resource
    private OrderSender orderSender;
    @Resource
    private PatientMapper patientMapper;


    @RabbitListener(queues = "reply.to.doctor.bm.name")
    @RabbitHandler
    public void process(String admId) {
        try {
            log.info("======患者三分钟未回复医生MQ任务=========: {}",admId);
            AdmissionEntity admission = admissionMapper.findById(admId);
            // The patient is loaded before the status check, so a null admission throws a
            // NullPointerException here, which the catch block only logs.
            PatientEntity oneByPatientId = patientMapper.findOneByPatientId(admission.getPatientId());
            if (Objects.equals(admission.getStatus(), AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
                IMQueryMsgReqVO reqVO = new IMQueryMsgReqVO();
                reqVO.setAppCode("EHOS_PATIENT");
                reqVO.setAppointmentId(Collections.singletonList(admission.getXId()));
                reqVO.setBusinessCode("zxzx");
                reqVO.setMsgType("1");
                reqVO.setPage(0);
                // Page 0 with a page size of 10000000 returns the whole conversation in one page
                // unless it is larger than that. ASC order puts the newest message last.
                reqVO.setPageSize(10000000);
                reqVO.setSortOrder("ASC");
                reqVO.setUserId(oneByPatientId.getUserId());
                BaseResponse<List<IMSingleMsgResultVO>> msgContentNew = admissionService.getAllMsgContentNew(reqVO);
                // An empty message list ends the handling with no call, no task and no log line.
                // Null data would throw and be caught.
                if (!msgContentNew.getData().isEmpty()) {
                    int size = msgContentNew.getData().size();
                    IMSingleMsgResultVO resultVO = msgContentNew.getData().get(size - 1);
                    log.info("resultVO{}", JSON.toJSONString(resultVO));
                    // Both the ASCII ? and the full-width ？ count as a question, and the sender
                    // only has to end with EHOS_DOCTOR.
                    if (resultVO.getSender().endsWith("EHOS_DOCTOR") && (resultVO.getMsgContent().endsWith("?") || resultVO.getMsgContent().endsWith("？"))) {
                        String sendTime = resultVO.getSendTime();
                        // 定义日期时间格式
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        // 将字符串解析为 LocalDateTime 对象
                        LocalDateTime sendDateTime = LocalDateTime.parse(sendTime, formatter);
                        // 获取当前时间
                        LocalDateTime now = LocalDateTime.now();
                        // 计算两个时间之间的差异 3分钟
                        long minutes = Duration.between(sendDateTime, now).toMinutes();
                        // toMinutes truncates. A message sent at 10:00:00 and checked at 10:02:59
                        // gives 2 and is requeued, while at 10:03:00 it gives 3 and the patient is
                        // called. A sendTime not in yyyy-MM-dd HH:mm:ss format throws while
                        // parsing and is caught.
                        if (minutes >= 3) {
                            ihuyiManage.callPatient(oneByPatientId.getPactName(), oneByPatientId.getTelphone());
                        } else {
                            // The queued task uses the admission's xId rather than the incoming
                            // admId, and always carries times 1.
                            OrderTaskVo orderTaskVo = new OrderTaskVo();
                            orderTaskVo.setType(14);
                            orderTaskVo.setTimes(1);
                            orderTaskVo.setId(admission.getXId());
                            orderSender.sendDelay(orderTaskVo);
                        }
                    } else {
                        // A last message that is not a doctor's question also queues the same type
                        // 14 task.
                        OrderTaskVo orderTaskVo = new OrderTaskVo();
                        orderTaskVo.setType(14);
                        orderTaskVo.setTimes(1);
                        orderTaskVo.setId(admission.getXId());
                        orderSender.sendDelay(orderTaskVo);
                    }
                }


            } else {
                log.info("======订单不在进行中状态=========");
            }
        } catch (Exception e) {
            log.error("======患者三分钟未回复医生MQ任务异常=========: {}", e.getMessage());
        }
    }


}
