package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryCaseRecordDTO;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AutoReplyMessagesMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.AutoReplyMessagesEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageReqVo;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageResVo;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serves case-record lookups for online outpatient visits and drives the step-by-step auto-reply
 * messages sent into a visit's chat.
 */
@Service
public class AdmissionServiceImpl implements AdmissionService {

    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;
    @Autowired
    private IMInformService imInformService;
    @Autowired
    private AutoReplyMessagesMapper autoReplyMessagesMapper;

    @Override
    public BaseResponse<PatientMedicalRecordEntity> queryCaseRecord(QueryCaseRecordDTO param) {
        // 查询订单
        OrderEntity orderEntity = orderMapper.findById(param.getOrderNumber());
        if (null == orderEntity) {
            return BaseResponse.error("查询订单失败");
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        if (null == patientEntity) {
            return BaseResponse.error("获取患者信息失败");
        }

        // 通过订单查询就诊记录，再查其病历
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(param.getOrderNumber());
        log.info("查询 admId:{}", JSON.toJSONString(admissionEntity));
        // No null check on the admission record, so an order without one fails here.
        PatientMedicalRecordEntity byId = medicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
        log.info("查询患者复诊病历信息:{}", JSON.toJSONString(byId));
        return BaseResponse.success(byId);
    }

    @Override
    public BaseResponse<AdmissionEntity> queryAdmInfo(QueryCaseRecordDTO param) {
        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(param.getAdmId());
        return BaseResponse.success(admissionEntity);
    }

    @Override
    public BaseResponse<AutoSendMessageResVo> autoSendMessage(AutoSendMessageReqVo msgVo) {

        log.info("自动发送消息请求参数:{}", JSON.toJSONString(msgVo));
        // 查询消息列表
        List<AutoReplyMessagesEntity> autoReplyMessagesEntities = autoReplyMessagesMapper.selectList(new QueryWrapper<>());
        log.info("===查询自动回复信息===" + JSON.toJSONString(autoReplyMessagesEntities));
        // 查询就诊信息

        AdmissionEntity admissionEntity = admissionMapper.findById(msgVo.getAdmId());
        log.info("===查询就诊信息===" + JSON.toJSONString(admissionEntity));

        // 未传发送次数或是否继续时，只返回当前状态
        if ((msgVo.getMsgTimes() == null || msgVo.getIsContinue() == null)) {
            AutoSendMessageResVo res = new AutoSendMessageResVo();
            // A null stored flag is reported as false so callers always get a boolean.
            if (admissionEntity.getIsContinue() == null) {
                res.setIsContinue(false);
            } else {
                res.setIsContinue(admissionEntity.getIsContinue());
            }
            res.setMsgTimes(admissionEntity.getMsgTimes());
            res.setMaxNum(autoReplyMessagesEntities.size());
            return BaseResponse.success(res);
        }
        // 发送信息
        boolean isContinue = msgVo.getIsContinue();
        if (isContinue) {
            // An AtomicReference is used because a lambda can only capture effectively final
            // locals; it starts as "" so a missing sort order sends an empty message rather than
            // null.
            AtomicReference<String> msgContent = new AtomicReference<>("");
            // Matches the message whose sort order equals the requested send count; with duplicate
            // sort orders only the first in list order is used.
            Optional<AutoReplyMessagesEntity> optionalMessage = autoReplyMessagesEntities.stream()
                    .filter(item -> Objects.equals(item.getSortOrder(), msgVo.getMsgTimes()))
                    .findFirst();
            optionalMessage.ifPresent(item -> msgContent.set(item.getMessage()));
            log.info("===要发送的消息===" + JSON.toJSONString(msgContent));
            // String.valueOf on the AtomicReference relies on its toString returning the held
            // value, so this sends the message text itself.
            imInformService.bmAutoSendIm(msgVo.getAdmId(), String.valueOf(msgContent), admissionEntity.getDoctorName());
            log.info("发送消息成功");
        }
        // 更改自动发送消息状态
        AdmissionEntity admissionEntity1 = new AdmissionEntity();
        admissionEntity1.setXId(msgVo.getAdmId());
        admissionEntity1.setMsgTimes(msgVo.getMsgTimes());
        admissionEntity1.setIsContinue(isContinue);
        admissionMapper.update(admissionEntity1);
        AutoSendMessageResVo resultMesage = new AutoSendMessageResVo();
        resultMesage.setIsContinue(msgVo.getIsContinue());
        // Once the count reaches the number of configured messages the caller is told to stop,
        // e.g. 3 messages and msgTimes 3 returns false, though the stored flag keeps the requested
        // value.
        if (msgVo.getMsgTimes() >= autoReplyMessagesEntities.size()) {
            resultMesage.setIsContinue(false);
        }
        resultMesage.setMsgTimes(msgVo.getMsgTimes());
        resultMesage.setMaxNum(autoReplyMessagesEntities.size());

        return BaseResponse.success(resultMesage);
    }
}
