/*
 * Sends SMS notifications about online consultations to patients and doctors, and after calls also
 * sends a WeChat template card. Most public entry points take an admission id, load the order and
 * the patient through the mappers, and get the doctor's name or phone from the remote doctor
 * service. Each then picks a template code from ProjProperties, often a NOS variant or a hospital
 * variant chosen by the order's service type, and fills an AliSmsSendAuthCodeReqPhoneVO. The
 * channel and sign codes come from the push configuration for the order's app code, and
 * getEchatMessageApi posts the request as JSON to the configured push URL. The new-order,
 * schedule-change, two-hour no-reply and receive-order pushes first ask the inquiry service config
 * for the doctor's office status and send nothing when it is missing or -1. A missing order or
 * patient ends a call with at most a log line, and a failed send through the push URL shows only
 * in the logs.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.H5UrlEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.PushUtils;
import com.tormeria.onlineoutpatient.core.vo.GetMainIdsReqVo;
import com.tormeria.onlineoutpatient.core.vo.PushConfigurationDetailVO;
import com.tormeria.push.pojo.alisms.AliSmsSendAuthCodeReqPhoneVO;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.cyvofen.hc.sdk.client.HcEntranceOptClient;
import com.cyvofen.hc.sdk.client.impl.HcEntranceOptClientImpl;
import com.cyvofen.hc.sdk.common.exception.HcBizException;
import com.cyvofen.hc.sdk.common.exception.HcSysException;
import com.cyvofen.hc.sdk.cond.TemplateDataInfo;
import com.cyvofen.hc.sdk.cond.WechatTemplateMessage;

import com.tormeria.framework.utils.HttpUtils;
import java.io.IOException;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliSmsPushServiceImpl implements AliSmsPushService {

    private static final Logger log = LoggerFactory.getLogger(AliSmsPushServiceImpl.class);
    /**
     * Supplies every SMS template code used here and the push endpoint URL that getEchatMessageApi
     * posts to.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Remote doctor-user client; queryDoctorByDoctorId uses it to get the doctor's name and phone
     * number.
     */
    @Autowired
    private DoctorInfofeignClient doctorInfoClient;
    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Resolves the per-app SMS push configuration, which gives the client code and the patient and
     * doctor sign codes.
     */
    @Autowired
    private PushUtils pushUtils;

    @Autowired
    private OrderMapper orderMapper;

    /**
     * Reports a doctor's office status for an app code and hospital; an officeStatus of -1 stops a
     * push.
     */
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    /**
     * Holds one row per team member for an admission, so a team order can text each member doctor.
     */
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;


    /**
     * Supplies the prescription ids and the medical record for an admission, used by
     * toWriteMedicalRecord.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;


    private static final String ONE = "-1";

    /**
     * 支付成功，患者短信推送
     */
    @Override
    public void onlinepaymentCompletedAliSmsPush(String admId) {
        // Texts the patient after payment. The order and the patient are loaded by admission id,
        // and a missing one ends the call after a log line. The doctor's name comes from the
        // remote lookup and fills the doctorname variable.
        log.info("支付成功，患者短信推送");
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //判断不同流程推送不同模版
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            // A NOS service type picks the paymentCompleted template; any other service type value
            // falls to the hospital variant.
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getPaymentCompleted());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getPaymentCompletedByHos());
        }
        // getSmsClientCode is called twice per message, here for the client code and below for the
        // sign code, and each call repeats the order lookup and the config fetch.
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        // The map key doctorname is the variable name sent to the push service together with the
        // template code.
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        // The recipient is the patient's telphone, and the message is signed with the patient sign
        // code.
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 结束就诊成功，患者短信推送
     */
    @Override
    public void onlineDiagnosisCompletedAliSmsPush(String admId) {
        // Same flow as the payment push, but it uses one fixed diagnosisCompleted template, so NOS
        // and hospital orders get the same text.
        log.info("结束就诊成功，患者短信推送");
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getDiagnosisCompleted());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }


    /**
     * 按指定模板给医生发送短信
     */
    @Override
    public void AliSmsPush(String admId, String temp) {
        // Sends a template chosen by the caller to the doctor, not the patient. The phone is the
        // doctor's number from the remote lookup, and the template gets both doctorname and the
        // patient's name under name.
        log.info("结束就诊成功，患者短信推送");
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        // The response is kept so that the doctor's phone and name both come from a single remote
        // lookup.
        BaseResponse<PersonnelInfo> baseResponse = queryDoctorByDoctorId(doctorId);
        String doctorPhone = baseResponse.getData().getPhoneNum();
        String doctorName = baseResponse.getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(temp);
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        nameMap.put("name", patientEntity.getPatientName());
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(doctorPhone);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 提醒医生写病历
     * @param admId
     * @param temp
     */

    @Override
    public void writeMedicalRecordRemind(String admId, String temp) {
        // Reminds the doctor with a template supplied by the caller. Only the patient's name is
        // sent, under the key name, and the message goes to the doctor's phone.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        BaseResponse<PersonnelInfo> baseResponse = queryDoctorByDoctorId(doctorId);
        String doctorPhone = baseResponse.getData().getPhoneNum();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(temp);
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("name", patientEntity.getPatientName());
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(doctorPhone);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    @Override
    public void remindReplaySms(String admId, String temp, String isPatient) {
        // Sends a reply reminder to either side of the consultation; isPatient chooses the
        // recipient and what goes in the name variable.
        log.info("发送消息入参" + admId + temp + isPatient);
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        BaseResponse<PersonnelInfo> baseResponse = queryDoctorByDoctorId(doctorId);
        String doctorPhone = baseResponse.getData().getPhoneNum();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(temp);
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        // An isPatient of "1" texts the patient with the doctor's name; any other value, including
        // null, texts the doctor with the patient's name. Example: isPatient "1" sends name set to
        // the doctor's name to the patient's telphone.
        if ("1".equals(isPatient)) {
            Map<String, String> nameMap = new HashMap<>(1);
            nameMap.put("name", baseResponse.getData().getDoctorName());
            aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
            // Patient branch: the recipient is the patient's telphone taken from the patient
            // record.
            aliSmsSendAuthCodeReqPhoneVO.setPhone(patientEntity.getTelphone());
        } else {
            Map<String, String> nameMap1 = new HashMap<>(1);
            nameMap1.put("name", patientEntity.getPatientName());
            aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap1);
            // Doctor branch: the recipient is the phone from the remote doctor response loaded
            // above.
            aliSmsSendAuthCodeReqPhoneVO.setPhone(doctorPhone);
        }
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 视频通话成功，患者短信推送
     */
    @Override
    public void onlineCallAliSmsPush(String admId) {
        // Call push to the patient. After the SMS it also sends the WeChat template card with
        // servType 3.
        log.info("视频通话成功，患者短信推送");
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            // NOS orders use the videoCall template and other orders use callForHos; this is the
            // only difference from onlineVideoCallAliSmsPush.
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getVideoCall());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getCallForHos());
        }
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
        // Runs after the SMS whatever the SMS outcome, because getEchatMessageApi catches its own
        // errors; WeChat errors are caught inside stemplateMessage.
        stemplateMessage(patientEntity, admId, "3");

    }

    /**
     * 视频通话成功，患者短信推送
     */
    @Override
    public void onlineVideoCallAliSmsPush(String admId) {
        // Same steps as onlineCallAliSmsPush, except that a non-NOS order gets the videoCallForHos
        // template.
        log.info("视频通话成功，患者短信推送");
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getVideoCall());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getVideoCallForHos());
        }
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
        // The card link carries servType 3, as in onlineCallAliSmsPush.
        stemplateMessage(patientEntity, admId, "3");
    }

    /**
     * 退单成功，患者短信推送
     */
    @Override
    public void onlineChargeBackAliSmsPush(String admId) {
        // Refund push to the patient, with the NOS or the hospital chargeback template picked by
        // the order's service type.
        log.info("退单成功，患者短信推送");
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //判断不同流程推送不同模版
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getChargeBack());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getChargeBackByHos());
        }
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 复诊下单成功，医生短信推送
     */
    @Override
    public void onlineApplicationSuccessfulAliSmsPush(String doctorId, String patientId, String admId) {
        // Follow-up-visit order push to doctors. For a team order the doctorId argument is not
        // used; every team member linked to the admission is texted instead, and an empty team
        // list sends nothing.
        log.info("复诊下单成功，医生短信推送");
        OrderEntity orderEntity = getOrderInfo(admId);
        if (null == orderEntity) {
            log.info("=======admd下没有订单=======");
            return;
        }
        // A team order fans out through onlineAliMessageonlinePush once per member. Each member's
        // office status is checked on its own, so an offline member is skipped while the others
        // still get the SMS.
        if (DoctorTypeEnum.TEAM.getValue() == orderEntity.getDoctorType()) {
            List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper
                    .selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, admId));
            if (CollectionUtil.isNotEmpty(teamDoctorInfoEntityList)) {
                log.info("------短信群发开始-----" + JSONObject.toJSONString(teamDoctorInfoEntityList.stream().map(i -> i.getDoctorId()).collect(Collectors.toList())));
                for (TeamDoctorInfoEntity teamDoctorInfoEntity : teamDoctorInfoEntityList) {
                    onlineAliMessageonlinePush(orderEntity, patientId, teamDoctorInfoEntity.getDoctorId(), admId);
                }
            }
        } else {
            // A single-doctor order texts the doctorId given by the caller, not the doctor stored
            // on the order.
            onlineAliMessageonlinePush(orderEntity, patientId, doctorId, admId);
        }
    }

    /**
     * 医生接诊成功，患者短信推送
     */
    @Override
    public void onlineDoctorReceptionAliSmsPush(String admId) {
        // Acceptance push to the patient. Unlike most pushes it first requires an admission record
        // for the id, although no field of that admission is used afterwards.
        log.info("医生接诊成功，患者短信推送");
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        if (null == admissionEntity) {
            log.info("=====就诊空====");
            return;
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //判断不同流程推送不同模版
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getDoctorReception());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getDoctorReceptionByHos());
        }
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 医生拒绝接诊，患者短信推送
     */
    @Override
    public void refuseReceiveVisit(String admId) {
        // Refusal push to the patient. It runs the same admission, order and patient checks as
        // onlineDoctorReceptionAliSmsPush and picks the NOS or the hospital refusal template.
        log.info("医生拒绝接诊，患者短信推送");
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        if (null == admissionEntity) {
            log.info("=====就诊空====");
            return;
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            log.info("=====订单空====");
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            log.info("=====患者====");
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //判断不同流程推送不同模版
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getRefuseReceiveVisit());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getRefuseReceiveVisitByHos());
        }
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }


    /**
     * 排期变更，医生端短信推送
     */
    @Override
    public void ScheduleChange(String doctorId, String appCode, String hospitalId) {
        // Schedule-change push to a doctor. It works from the app code and the hospital id
        // directly, with no admission or order, so the SMS configuration comes from
        // getSmsClientCodeByAppCode.
        log.info("排期变更，医生短信推送");
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(appCode);
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(hospitalId);
        // Null data means no status is known and nothing is sent; officeStatus -1 means offline.
        // Any other status, for example 1, goes on to the send.
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        //医生的状态是不是为空状态为空则不推送
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        //医生上下线状态为-1表示下线，不推送
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }
        PersonnelInfo personnelInfo = queryDoctorByDoctorId(doctorId).getData();
        String phoneNum = personnelInfo.getPhoneNum();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //排期变更，医生端短信推送
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getScheduleChange());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCodeByAppCode(appCode).getClientCode());
        // The template takes no variables, so an empty map is sent.
        Map<String, String> nameMap = new HashMap<>(1);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        // Signed with the doctor sign code, because the recipient is the doctor.
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCodeByAppCode(appCode).getDoctorCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
        log.info("排期变更，医生短信推送结束");
    }


    /**
     * 下单成功，医生短信推送
     */
    @Override
    public void onlineVisitsApplicationSuccessfulAliSmsPush(String doctorId, String patientId, String admId) {
        // First-visit order push to doctors. It uses the same team fan-out as
        // onlineApplicationSuccessfulAliSmsPush, but sends through aliMessagePush and its
        // template.
        log.info("下单成功，医生短信推送");
        OrderEntity orderEntity = getOrderInfo(admId);
        if (null == orderEntity) {
            log.info("=======admd下没有订单=======");
            return;
        }
        if (DoctorTypeEnum.TEAM.getValue() == orderEntity.getDoctorType()) {
            List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper
                    .selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, admId));
            if (CollectionUtil.isNotEmpty(teamDoctorInfoEntityList)) {
                log.info("------短信群发开始-----" + JSONObject.toJSONString(teamDoctorInfoEntityList.stream().map(i -> i.getDoctorId()).collect(Collectors.toList())));
                for (TeamDoctorInfoEntity teamDoctorInfoEntity : teamDoctorInfoEntityList) {
                    aliMessagePush(orderEntity, patientId, teamDoctorInfoEntity.getDoctorId(), admId);
                }
            }
        } else {
            aliMessagePush(orderEntity, patientId, doctorId, admId);
        }
    }

    /**
     * Texts one doctor about a new order with the aliSmsTemplateCode template and the patient's
     * name. The office status is checked with the order's app code and hospital id but the
     * doctorId passed in, so each team member is judged on that member's own status. The patient
     * name comes from getpatientByPatientId, a primary-key lookup.
     */
    public void aliMessagePush(OrderEntity orderEntity, String patientId, String doctorId, String admId) {
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        //医生的状态是不是为空状态为空则不推送
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        //医生上下线状态为-1表示下线，不推送
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }
        PersonnelInfo personnelInfo = queryDoctorByDoctorId(doctorId).getData();
        String phoneNum = personnelInfo.getPhoneNum();
        String patientName = getpatientByPatientId(patientId);
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getAliSmsTemplateCode());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("name", patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        // Signed with the doctor sign code, unlike the pushes aimed at patients.
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getDoctorCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
        log.info("下单成功，医生短信推送结束");
    }

    /**
     * Same steps as aliMessagePush except for the followupVisitAliSmsTemplateCode template and the
     * final log line; change the checks in both methods together.
     */
    public void onlineAliMessageonlinePush(OrderEntity orderEntity, String patientId, String doctorId, String admId) {
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        //医生的状态是不是为空状态为空则不推送
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        //医生上下线状态为-1表示下线，不推送
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }
        PersonnelInfo personnelInfo = queryDoctorByDoctorId(doctorId).getData();
        String phoneNum = personnelInfo.getPhoneNum();
        String patientName = getpatientByPatientId(patientId);
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getFollowupVisitAliSmsTemplateCode());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("name", patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getDoctorCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
        log.info("复诊下单成功，医生短信推送结束");
    }

    /**
     * 两小时未回复时给医生发短信
     */
    @Override
    public void onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException {
        // Two-hour no-reply push to the doctor. The checks run in this order: the order exists,
        // the doctor is online, the admission exists, the request type is not "1", and the
        // admission is in consultation. The message is sent only when all of them pass.
        OrderEntity orderEntity = getOrderInfo(patientNoResponseReqVo.getAdmId());
        if (null == orderEntity) {
            log.info("=======admd下没有订单=======");
            return;
        }
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(orderEntity.getDoctorId());
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        //医生的状态是不是为空状态为空则不推送
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        //医生上下线状态为-1表示下线，不推送
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }
        AdmissionEntity admissionEntity = admissionMapper.findById(patientNoResponseReqVo.getAdmId());
        if (null == admissionEntity) {
            return;
        }
        //表示医生未回复消息10分钟，不推送
        if ("1".equals(patientNoResponseReqVo.getType())) {
            // Type "1" ends the call here; any other type, including null, goes on to the status
            // check.
            log.error("表示医生未回复消息10分钟，不推送");
            return;
        }
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("=====就诊状态不是问诊中的状态，不会推送短息消息=====");
            return;
        }
        // The SMS uses the doctor and patient ids from the admission record, while the
        // office-status check above used the doctor id on the order.
        String doctorId = admissionEntity.getDoctorId();
        String patientId = admissionEntity.getPatientId();
        PersonnelInfo personnelInfo = queryDoctorByDoctorId(doctorId).getData();
        String phoneNum = personnelInfo.getPhoneNum();
        String patientName = getpatientByPatientId(patientId);
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getNoReplyInTwoHoursAliSmsTemplateCode());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(patientNoResponseReqVo.getAdmId()).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        // The variable key here is patientName, not name as in the new-order pushes.
        nameMap.put("patientName", patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(patientNoResponseReqVo.getAdmId()).getDoctorCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 当医生10分钟未接诊，给患者发短信
     */
    @Override
    public void onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(String admId) throws AdmissionException {
        // Ten-minute no-acceptance push to the patient. The admission must exist and be in
        // consultation before the order and the patient are loaded, and each missing record
        // returns without a log line.
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        if (null == admissionEntity) {
            return;
        }
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("=====就诊状态不是问诊中的状态=====");
            return;
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return;
        }
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getNoReplyInInTenMinuteAliSmsTemplateCode());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        // The key is doctorName in camel case, unlike doctorname in the other patient pushes.
        nameMap.put("doctorName", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }


    /**
     * 下单医生提醒去支付
     * @param admId
     */
    @Override
    public void toPay(String admId) {
        // Payment reminder to the patient. No doctor lookup is made and the template takes no
        // variables, so an empty map is sent.
        log.info("下单短信发送");
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return;
        }
        String patientId = orderEntity.getPatientId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //判断不同流程推送不同模版
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            // NOS picks the toPay template; any other service type picks toPayForHos.
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToPay());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToPayForHos());
        }
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }


    /**
     * 提醒患者等待医生接诊
     * @param admId
     */
    @Override
    public void toWait(String admId) {
        // Waiting reminder to the patient. The doctor name is read from the order itself, so no
        // call to the remote doctor service is made.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return;
        }
        String doctorName = orderEntity.getDoctorName();
        String patientId = orderEntity.getPatientId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        String phoneNum = patientEntity.getTelphone();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //判断不同流程推送不同模版
        if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToWait());
        } else {
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToWaitForHos());
        }
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorname", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 提醒医生开处方、写病历
     * @param admId
     * @param doctorPhone
     */
    @Override
    public void toWriteMedicalRecord(String admId, String doctorPhone) {
        // Reminds the doctor at the given phone to prescribe and to write the record, sending up
        // to two SMS with one request object. The template code set first is replaced before each
        // send, so when neither reminder applies nothing is sent.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return;
        }
        String patientId = orderEntity.getPatientId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        String patientName = patientEntity.getPatientName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToWriteMedicalRecord());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("name", patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(doctorPhone);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        //判断是否开药
        GetMainIdsReqVo getMainIdsReqVo = new GetMainIdsReqVo();
        getMainIdsReqVo.setAppCode(orderEntity.getAppCode());
        getMainIdsReqVo.setAdmissionId(admId);
        // Prescription ids for this admission and app code; an empty result triggers the
        // prescription reminder.
        List<String> ids = internetHospitalDetailInfoService.getMainIdsByAdmIdAndAppCode(getMainIdsReqVo);
        //没开处方，提醒开处方
        log.info("ids{}", JSON.toJSONString(ids));
        // Example: no ids and a NOS admission with no record send two SMS, first
        // toWritePrecriptions and then toWriteMedicalRecord.
        if (ObjectUtils.isEmpty(ids)) {
            log.info("提醒医生开处方");
            // The template is switched to the prescription reminder just before the first send;
            // the phone and the params stay as set above.
            aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToWritePrecriptions());
            getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
        }

        //判断是否有病历，
        AdmissionEntity admissionEntity = admissionMapper.selectById(admId);
        if (ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())) {
            PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admId);
            if (ObjectUtils.isEmpty(entityVo)) {
                log.info("提醒医生写病历");
                // The template is switched back to the record reminder on the same object, which
                // already holds the phone and the name.
                aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToWriteMedicalRecord());
                getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
            }
        }
    }

    /**
     * 提醒医生开处方
     * @param admId
     * @param doctorPhone
     */
    @Override
    public void toWritePrecriptions(String admId, String doctorPhone) {
        // Prescription-only reminder to the given doctor phone; it does not check whether a
        // prescription already exists.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return;
        }
        String patientId = orderEntity.getPatientId();
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        String patientName = patientEntity.getPatientName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getToWritePrecriptions());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("name", patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(doctorPhone);
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }


    /**
     * 查询医生名称 接口
     */
    public BaseResponse<PersonnelInfo> queryDoctorByDoctorId(String doctorId) {
        // Fetches the doctor's details over Feign and returns the whole response; callers read
        // getData() for the name and the phone.
        log.info("医生用户调用:{} ", JSON.toJSONString(doctorId));
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);
        /**
         * 根据doctorId 调用医生的客户端 fegin 调用获取信息
         */
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorInfoClient.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
        return personnelInfoBaseResponse;
    }

    /**
     * 查询患者信息
     *
     * @param patientId
     * @return
     */
    private String getpatientByPatientId(String patientId) {
        // Uses the mapper's primary-key lookup selectById, while the pushes use
        // findOneByPatientId, so the patientId passed in is used as the patient table key.
        log.info("患者调用入参:{} ", JSON.toJSONString(patientId));
        PatientEntity patientEntity = patientMapper.selectById(patientId);
        log.info("patientEntity :{}", JSON.toJSONString(patientEntity));
        return patientEntity.getPatientName();
    }

    /**
     * 发送微信模板消息
     */

    private void stemplateMessage(PatientEntity patientEntity, String admId, String servType) {
        // Builds and sends the WeChat template card after a call. A new HC client is created for
        // each call, the receiver is identified by the patient's ID card number, and the template
        // code and the account value are fixed strings.
        HcEntranceOptClient client = new HcEntranceOptClientImpl();
        WechatTemplateMessage templateSendCond = new WechatTemplateMessage();
        templateSendCond.setReceiveProofNum(patientEntity.getIdcard());
        templateSendCond.setTemplateCode("TEMP_CH_VIDEO_01");
        // Example: admId A1 and servType 3 give the MESSAGE page URL followed by
        // ?admId=A1&servType=3&inlet=card.
        templateSendCond.setLinkUrl(H5UrlEnum.MESSAGE.getValue() + "?admId=" + admId + "&servType=" + servType + "&inlet=card");
        templateSendCond.setWeichatNo("JSJKT");
        Map<String, TemplateDataInfo> templateDataInfoMap = new HashMap<>();
        templateDataInfoMap.put("keyword1", new TemplateDataInfo(patientEntity.getPatientName(), "#000000"));
        // A gender of 1 shows 男 and any other value shows 女. keyword3 is the age that IDCardUtil
        // derives from the ID card number.
        templateDataInfoMap.put("keyword2", new TemplateDataInfo(patientEntity.getGender() == 1 ? "男" : "女", "#000000"));
        templateDataInfoMap.put("keyword3", new TemplateDataInfo(String.valueOf(IDCardUtil.getAge(patientEntity.getIdcard())), "#000000"));
        templateDataInfoMap.put("keyword4", new TemplateDataInfo(patientEntity.getTelphone(), "#000000"));
        // keyword5 is the current date string from DateUtils, taken when the card is built.
        templateDataInfoMap.put("keyword5", new TemplateDataInfo(DateUtils.getCurrentDateToString(), "#000000"));
        templateSendCond.setTemplateContentMap(templateDataInfoMap);
        // Both HC exceptions are only printed, so a failed card never stops the caller, which has
        // already sent its SMS.
        try {
            client.sendWechatTemplateMessage(templateSendCond);
        } catch (HcSysException e) {
            e.printStackTrace();
        } catch (HcBizException e) {
            e.printStackTrace();
        }
    }

    /**
     * 兼容现在ali的推送接口请求方式
     * @param aliSmsSendAuthCodeReqPhoneVO
     * @return
     */
    private String getEchatMessageApi(AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO) {
        // Posts the request as JSON to the configured push URL and reads the reply as a
        // BaseResponse. Any exception in the post or the parse is logged and leaves response null.
        log.info("短信推送入参" + JSON.toJSONString(aliSmsSendAuthCodeReqPhoneVO));
        String url = projProperties.getAliSmsPushUrl();
        String result;
        BaseResponse response = null;
        try {
            result = HttpKit.jsonPost(url, JSON.toJSONString(aliSmsSendAuthCodeReqPhoneVO));
            response = (BaseResponse) JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            log.info("response:{}" + JSON.toJSONString(response));
        } catch (Exception e) {
            log.error("调用推送接口失败" + e.getMessage());
        }

        // A null response or an errCode of -1 returns a failure text, and anything else returns
        // null; every caller here ignores the return value, so failures show only in the logs.
        if (null == response || "-1".equals(response.getErrCode())) {
            log.info("=================短信推送失败================");
            return "短信推送失败";
        }
        return null;
    }

    /**
     * 为了拿id获取message服务短信渠道的id和doctorcode签名，患者的签名
     */
    private PushConfigurationDetailVO getSmsClientCode(String admId) {
        // Looks up the order to get its app code, then the SMS push configuration for that app
        // code; returns null when there is no order or no configuration.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return null;
        }
        String appCode = orderEntity.getAppCode();
        PushConfigurationDetailVO pushConfig = pushUtils.getPushConfig(appCode, "sms", "doctor", "sms");
        if (null == pushConfig) {
            return null;
        }
        return pushConfig;
    }

    /**
     * Same configuration lookup as getSmsClientCode, but keyed by an app code the caller already
     * has, for pushes that have no admission.
     */
    private PushConfigurationDetailVO getSmsClientCodeByAppCode(String appCode) {
        PushConfigurationDetailVO pushConfig = pushUtils.getPushConfig(appCode, "sms", "doctor", "sms");
        if (null == pushConfig) {
            return null;
        }
        return pushConfig;
    }


    /**
     * Returns the order for the admission, or null when there is none; the result is the same as
     * calling findByAdmId directly.
     */
    private OrderEntity getOrderInfo(String admId) {
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return null;
        }
        return orderEntity;
    }

    @Override
    public void onlineDoctorReceptionSmsNotificationSmsPush(String doctorId, String patientId,String admId) {
        // Acceptance push to the patient that goes on only for one fixed app code; orders with any
        // other app code end without a further log line.
        log.info("医生接单，患者短信推送:{},{},{}",doctorId,patientId,admId);
        OrderEntity orderEntity = getOrderInfo(admId);
        log.info("医生接单，患者短信推送,订单信息:{}",JSON.toJSONString(orderEntity));
        // ObjectUtils.isEmpty treats a null order as empty, so a missing order ends the call here.
        if (ObjectUtils.isEmpty(orderEntity)) {
            log.info("=======admd下没有订单=======");
            return;
        }
        if (Objects.equals("DYSJPT",orderEntity.getAppCode())){
            patientSmsPush(doctorId,patientId,orderEntity);
        }
    }
    /**
     * 患者短信推送-仅限DYSJPT
     * 医生接单后，患者收到短信内容：
     * ***医生已接诊，请您尽快前往小程序进入问诊页，与医生开始沟通。                -->发送给患者
     */
    private void patientSmsPush(String doctorId, String patientId, OrderEntity orderEntity) {
        // Repeats the app-code guard so that the limit to that single app code holds inside this
        // method as well.
        if (!Objects.equals("DYSJPT",orderEntity.getAppCode())) {
            log.info("=======当前请求的appCode不是示例医院appCode不能进行示例医院短信发送，内容：{}=======", JSON.toJSONString(orderEntity));
            return;
        }
        log.info("=======示例医院医生接诊短信发送，内容：{}=======", JSON.toJSONString(orderEntity));
        //医生上下线校验
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        // Same office-status check as aliMessagePush: null data or -1 stops the send.
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        // The doctor name comes from the remote lookup, and the message text is built here instead
        // of through a template.
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        Map smsMap = new HashMap(2);
        // An empty doctor name gives an empty message text rather than a sentence without a name.
        // Example: a name X gives X医生已接诊，请您尽快前往小程序进入问诊页，与医生开始沟通.
        String ms = StringUtils.isEmpty(doctorName)?"":doctorName+"医生已接诊，请您尽快前往小程序进入问诊页，与医生开始沟通";
        smsMap.put("phone",patientEntity.getTelphone());
        smsMap.put("ms",ms);
        String result = null;
        try {
            // Posted straight to a separate SMS gateway with phone and ms fields, without the push
            // service or its sign codes; an IOException is rethrown unchecked and reaches the
            // caller.
            result = HttpUtils.post("https://sms-gateway.example/index.php/index/index/sendtohos", JSON.toJSONString(smsMap));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Any '-' in the gateway reply is treated as a failure and only logged; the method still
        // logs completion afterwards.
        if (result.contains("-")) {
            log.info("短信发送失败");
            log.info("短信网关返回:{}", result);
        }
        log.info("接单成功，患者短信推送结束");
    }

}
