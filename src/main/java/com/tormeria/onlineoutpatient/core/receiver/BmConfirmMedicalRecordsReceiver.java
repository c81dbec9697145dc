/*
 * Takes admission ids from a RabbitMQ queue and phones the patient when the admission is in
 * consultation but its medical record does not have canEdit equal to 2. The admission, the record
 * and the patient are loaded in that order, and each lookup uses an id from the one before. A
 * missing row at any step ends the handling with an error log. Exceptions are caught and logged
 * rather than rethrown.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.service.manager.impl.IhuyiManage;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class BmConfirmMedicalRecordsReceiver {

    private static final Logger log = LoggerFactory.getLogger(BmConfirmMedicalRecordsReceiver.class);

    @Resource
    private IhuyiManage ihuyiManage;

    @Resource
    private AdmissionMapper admissionMapper;

    @Resource
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Resource
    private PatientMapper patientMapper;

    @RabbitListener(queues = "confirm.medical.records.bm.name")
    @RabbitHandler
    public void process(String admId) {
        try {
            log.info("======患者五分钟未确认病历MQ任务=========: {}", admId);
            AdmissionEntity admission = admissionMapper.findById(admId);
            // The admission supplies both the medical record id and the patient id used below, so
            // nothing can go on without it.
            if (Objects.isNull(admission)) {
                log.error("======未找到就诊信息=========");
                return;
            }
            //判断是否进行中 进行中才发送回访电话
            if (Objects.equals(admission.getStatus(), AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
                //判断病历有没有确认
                 PatientMedicalRecordEntity recordEntity = patientMedicalRecordMapper.findById(admission.getMedicalRecordId());
                 if (Objects.isNull(recordEntity)) {
                     log.error("======未找到病历信息=========");
                     return;
                 }
                 // Objects.equals treats a null canEdit as different from 2, so a record with no
                 // canEdit value also leads to the call.
                 if (!Objects.equals(recordEntity.getCanEdit(),2)) {
                     ResPatientInformationVo patientById = patientMapper.getPatientById(admission.getPatientId());
                     if (!Objects.isNull(patientById)) {
                         // The name and phone number come from the patient view, not from the
                         // admission.
                         ihuyiManage.callPatient(patientById.getPatientName(),patientById.getTelphone());
                     } else {
                         log.error("======未找到患者信息=========");
                     }
                 }
            } else {
                log.error("======订单状态不为进行中=========");
            }
        } catch (Exception e) {
            log.error("======患者五分钟未确认病历MQ任务异常=========: {}", e.getMessage());
        }
    }


}
