/*
 * Takes admission ids from a RabbitMQ queue and loads each admission. If it is still waiting to be
 * received, it sends an automatic apology text asking the patient to wait, through IMInformService
 * with the doctor's name. Otherwise it only writes a log line. Exceptions are caught and logged,
 * so they never reach the listener container.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class BmAutoMessageReceiver {

    private static final Logger log = LoggerFactory.getLogger(BmAutoMessageReceiver.class);

    @Resource
    private AdmissionMapper admissionMapper;
    @Resource
    private IMInformService imInformService;

    @RabbitListener(queues = "auto.message.bm.name")
    @RabbitHandler
    public void process(String admId) {
        try {
            log.info("======催单1分钟未接诊MQ任务=========: {}", admId);
            AdmissionEntity admission = admissionMapper.findById(admId);
            if (admission != null) {
                // Only the TO_BE_RECEIVED status sends the text, so repeated deliveries after a
                // doctor has taken the admission are only logged.
                if (Objects.equals(admission.getStatus(), AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                    imInformService.bmAutoSendIm(admId, "非常抱歉让您久等了，我正在尽快查看您的就诊信息，请您稍等片刻。", admission.getDoctorName(), "TEXT");
                } else {
                    log.info("======订单已被接诊=========: {}", admId);
                }
            } else {
                log.info("======催单1分钟未接诊MQ任务未找到数据=========: {}", admId);
            }
        } catch (Exception e) {
            log.error("======催单1分钟未接诊MQ任务异常=========: {}", e.getMessage());
        }
    }


}
