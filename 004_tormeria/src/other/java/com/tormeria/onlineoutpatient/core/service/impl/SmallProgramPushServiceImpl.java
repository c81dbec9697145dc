/*
 * Sends patient-facing WeChat subscription messages for consultation events: acceptance, refusal,
 * refund, completion, video or voice calls, referral, waiting, missed turn and follow-up
 * reminders. Each public method first loads what it needs, which is an admission, an order or a
 * doctor-team row. It then picks a message definition from PushConfigEnum when the service type
 * equals ServiceTypeEnum.HOS, and from NewPushConfigEnum otherwise. For several events the
 * organization type returned by getHospitalType chooses between the generic builders and the MZJH
 * builders. Every builder resolves the order, the patient and an openId through the account
 * service, then fills a PushSubscribeMessageReqVO with a small ordered data map. Most requests go
 * to PushUtils.pushSubscribeMessage; the two ZK methods post straight to the configured push URL,
 * and many paths skip sending when the admission id starts with "KFZX".
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.dto.organization.QueryOrganDetailDTO;
import com.doctoruser.api.pojo.vo.basedata.organization.QueryOrganDetailVO;
import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.NewPushConfigEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PushConfigEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ScheduleRecordEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.client.NodeAccountFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.OrganDetailClient;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.PushUtils;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.PushConfigurationDetailVO;
import com.tormeria.push.pojo.wechat.PushSubscribeMessageReqVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * description： 小程序推送实现
 */
@Service
public class SmallProgramPushServiceImpl implements SmallProgramPushService {

    private static final Logger log = LoggerFactory.getLogger(SmallProgramPushServiceImpl.class);

    /**
     * Start times that schedule appends to a formatted date, one for each ScheduleRecordEnum
     * range: morning, afternoon and evening.
     */
    public static final String MORNING_START = "09:00:00";

    public static final String AFTERNOON_START = "13:00:00";

    public static final String EVENING_START = "18:00:00";

    /**
     * Status value placed on the openId lookup request built by both wxAuthByCondition and
     * wxAuthByConditionZK.
     */
    public static final short USER_STATUS = 1;

    /**
     * User type sent by wxAuthByCondition. wxAuthByConditionZK sends 4 instead, so the two lookups
     * query different account types for the same userId.
     */
    public static final short USER_TYPE = 0;

    /**
     * Resolves patients in two ways: by patient id (findOneByPatientId) for the openId fallback,
     * and by primary key (selectById) for the names used in the MZJH refusal and missed-turn
     * builders.
     */
    @Autowired
    private PatientMapper patientMapper;

    /**
     * Account service queried for a user's WeChat openId. A response with null data makes the
     * builders return null instead of a request.
     */
    @Autowired
    private NodeAccountFeignClient nodeAccountClient;

    /**
     * Supplies the template code for each message kind and the URL that the ZK methods post to
     * directly.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Sends the assembled requests, and also provides the per-app push configuration that
     * getWeChatClientCode reads the client code from.
     */
    @Autowired
    private PushUtils pushUtils;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;


    /**
     * Remote organization lookup. Its isPublic value, turned into a string, chooses between the
     * generic and MZJH builders.
     */
    @Autowired
    private OrganDetailClient organDetailClient;


    /**
     * 在线复诊医生接诊推送
     *
     * @param patientId 患者信息
     * @param doctorName 医生信息
     * @param admId 就诊信息
     */
    @Override
    public void onlineVisitsProgramDoctorReceivePush(String patientId, String doctorName,String admId,Integer servType,String hospitalId) {
        // The organization type is fetched before the service-type branch because both branches
        // use it. A non-numeric hospitalId fails here in Integer.parseInt, before anything is
        // built.
        String hospitalType = getHospitalType(hospitalId);
        // HOS service types use PushConfigEnum definitions and the consultation builders. Every
        // other servType, including null, takes the NewPushConfigEnum branch.
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("doctor_received_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            // Only types "1" and "2" produce a request. Any other type, or the null returned by a
            // failed organization lookup, leaves the request null.
            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO = appletPushConfig(doctorName,patientId,pushConfigEnum,admId);
            }
            if("2".equals(hospitalType)){
                // The MZJH consultation builder takes its template code from configuration,
                // instead of the default WeChat template code that appletPushConfig uses.
                pushSubscribeMessageReqVO =MZJHPushConfigForZX(doctorName,patientId,pushConfigEnum,admId,projProperties.getMZJHWXTemplateCode());
            }
            // Admission ids beginning with "KFZX" get a request built but never handed to
            // PushUtils in this branch. The follow-up branch below sends regardless of the prefix.
            if (!admId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            // Same lookup key as the HOS branch, but resolved in NewPushConfigEnum, so the hint,
            // the prompt text and the jump page come from that enum.
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("doctor_received_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO = newAppletPushConfig(doctorName,patientId,newPushConfigEnum,admId);
            }
            if("2".equals(hospitalType)){
                // The follow-up variant of the MZJH builder receives the same configured template
                // code as the consultation variant above.
                pushSubscribeMessageReqVO = MZJHPushConfigForFZ(doctorName,patientId,newPushConfigEnum,admId,projProperties.getMZJHWXTemplateCode());
            }
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    /**
     * 在线复诊微信端医生接诊推送
     *
     * @param patientId 患者信息
     * @param doctorName 医生信息
     * @param admId 就诊信息
     */
    @Override
    public void onlineWechatReceivePush(String patientId, String doctorName,String admId,Integer servType, String hospitalId) {
        getHospitalType(hospitalId);
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum.getPushConfigEnum("fz_time_notice".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }


    /**
     * 在线复诊退费推送
     *
     * @param doctorName 医生姓名
     * @param patientId 患者id
     * @param servType 服务类型
     */
    @Override
    public void onlineVisitsProgramRefundPush(String doctorName, String patientId ,String admId,Integer servType) {
        // Refund notices use only the generic builders. No organization lookup happens, so this
        // method needs no hospitalId.
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("order_cancel_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName,patientId,pushConfigEnum,admId);
            // Logged before the prefix check, so skipped "KFZX" admissions still leave a record of
            // the built request.
            log.info("在线咨询医生退费推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            if (!admId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            // The follow-up branch has no "KFZX" check and hands the request straight to
            // PushUtils.
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("order_cancel_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig( doctorName, patientId, newPushConfigEnum,admId);
            log.info("在线复诊医生退费推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    /**
     * 在线复诊问诊完成推送
     *
     * @param doctorName 医生姓名
     * @param patientId 患者id
     * @param servType 服务类型
     */
    @Override
    public void onlineVisitsProgramCompletionPush(String doctorName, String patientId ,String admId,Integer servType) {
        // Completion notices follow the refund pattern. The key "server_finished_notify" selects
        // the text, and only the HOS branch skips "KFZX" admissions.
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("server_finished_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName,patientId,pushConfigEnum,admId);
            log.info("在线咨询问诊完成推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            if (!admId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("server_finished_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum,admId);
            log.info("在线复诊问诊完成推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    /**
     * 在线复诊医生视频推送
     *
     * @param param 视频请求参数
     */
    @Override
    public void onlineVisitsVideoRequestPush(InitiateVideoReqVo param) {
        //1.查询就诊记录
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        // An unknown admission id ends the call quietly, with nothing logged or sent.
        if (null == admissionEntity) {
            return;
        }
        //2. 判断订单
        OrderEntity orderEntity = orderMapper.selectById(admissionEntity.getOrderId());
        // An order whose keepOrder equals 3 is routed to zkImVideoPush and the normal flow is
        // skipped. That path has its own openId lookup, a fixed client code and a direct HTTP
        // post. The call is made on this object rather than through the Spring proxy, so its
        // @Async annotation does not take effect here and it runs on the caller's thread.
        if (Objects.equals(3, orderEntity.getKeepOrder())) {
            zkImVideoPush(param.getAdmId());
            return;
        }
        // The organization id comes from the admission record. The other entry points that need it
        // receive hospitalId as a parameter instead.
        String hospitalType = getHospitalType(admissionEntity.getOrganId());
        if (ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())) {
            //在线咨询
            PushConfigEnum pushConfigEnum = null;
            // A null type or "1" selects the video message and "2" the voice message. Any other
            // type leaves the enum null.
            if (Objects.isNull(param.getType()) || Objects.equals("1", param.getType())) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("video_request_notify".toLowerCase());
            } else if (Objects.equals("2", param.getType())) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("sound_request_notify".toLowerCase());
            }

            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            // Doctor name and patient id are read from the admission record. The MZJH variant uses
            // the configured video template code.
            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO = appletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), pushConfigEnum, param.getAdmId());
            }
            if("2".equals(hospitalType)){
                pushSubscribeMessageReqVO = MZJHPushConfigForZX(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), pushConfigEnum, param.getAdmId(),projProperties.getVedioOnlineTemplateCode());
            }
            log.info("在线咨询医生向患者发起视频推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            // The prefix is checked on the request's admId, the same id used to load the admission
            // at the top.
            if (!param.getAdmId().startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }

        } else {
            //在线复诊
            NewPushConfigEnum newPushConfigEnum = null;
            // Same type mapping as the HOS branch, resolved in NewPushConfigEnum.
            if (Objects.isNull(param.getType()) || Objects.equals("1", param.getType())) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("video_request_notify".toLowerCase());
            } else if (Objects.equals("2", param.getType())) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("sound_request_notify".toLowerCase());
            }
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum, param.getAdmId());
            }
            if("2".equals(hospitalType)){
                // Uses the same configured video template code as the consultation MZJH builder
                // above.
                pushSubscribeMessageReqVO = MZJHPushConfigForFZ(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum, param.getAdmId(),projProperties.getVedioOnlineTemplateCode());
            }
            log.info("在线复诊医生向患者发起视频推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    @Override
    public void onlineReferralPush(String referralId, Integer servType) throws AdmissionException {
        log.info("referralId:{}" + referralId);
        // Finds the doctor-team row whose XId equals referralId, using an entity as an equality
        // condition. MyBatis-Plus selectOne raises an error if more than one row matches.
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorTeamEntity entity = new DoctorTeamEntity();
        entity.setXId(referralId);
        queryWrapper.setEntity(entity);
        DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectOne(queryWrapper);
        // No referral row means there is nothing to notify, so the method returns without sending.
        if (null == doctorTeamEntity) {
            return;
        }
        log.info("doctorTeamEntity:{}" + doctorTeamEntity.toString());
        // The patient, the admission and the doctor name all come from the referral row. The name
        // used is the row's admission doctor name.
        String patientId = doctorTeamEntity.getPatientId();
        String admId = doctorTeamEntity.getAdmissionId();
        String doctorName = doctorTeamEntity.getAdmissionDoctorName();
        // Unlike the acceptance and refusal pushes, both branches here use the generic builders
        // with no organization-type check.
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("doctor_referred_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName,patientId,pushConfigEnum,admId);
            log.info("在线咨询转诊推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            if (!admId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("doctor_referred_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum,admId);
            log.info("在线复诊医生转诊推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    @Override
    public void onlineVisitsTimeOutPush(String patientId, String doctorName,String admId,Integer servType) {
        // Timeout notices use the key "timeout_processing_notification" with the generic builders.
        // The servType argument alone picks the enum family.
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("timeout_processing_notification".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName,patientId,pushConfigEnum,admId);
            log.info("在线咨询医生超时未接诊消息推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            if (!admId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("timeout_processing_notification".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig( doctorName, patientId, newPushConfigEnum,admId);
            log.info("在线复诊医生超时未接诊消息推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    @Override
    public void onlineVisitsRefusalPush(String patientId, String doctorName,String admId,Integer servType, String hospitalId) {
        // Refusal is the only event whose MZJH path uses MZJHDoctorRefusal, which puts the
        // admission's message text into the notice as the reason.
        String hospitalType = getHospitalType(hospitalId);
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("refusal_treatment_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO = appletPushConfig(doctorName,patientId,pushConfigEnum,admId);
            }
            if("2".equals(hospitalType)){
                // The jump URL is read from the enum here and passed in, because MZJHDoctorRefusal
                // takes a page string rather than an enum.
                pushSubscribeMessageReqVO = MZJHDoctorRefusal(doctorName,patientId,admId,projProperties.getDoctorRefuseTemplateCode(),pushConfigEnum.getJumpUrl());
            }
            log.info("在线咨询医生拒绝就诊消息推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            if (!admId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("refusal_treatment_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO =  newAppletPushConfig( doctorName, patientId, newPushConfigEnum, admId);
            }
            if("2".equals(hospitalType)){
                // Same refusal builder, with the page taken from the NewPushConfigEnum definition.
                pushSubscribeMessageReqVO =  MZJHDoctorRefusal(doctorName, patientId, admId,projProperties.getDoctorRefuseTemplateCode(),newPushConfigEnum.getJumpUrl());
            }
            log.info("在线复诊医生拒绝就诊消息推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    @Override
    public void onlineVisitsSeekMedicalAdvicePush(String admissionId, String templateCode, String type) throws AdmissionException {
        log.info("传入的类型为type:{}" + type);
        //1. 查询出订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        //2. 查询出就诊信息
        AdmissionEntity admissionMapperById = admissionMapper.findById(admissionId);
        if(null == admissionMapperById){
            // A missing admission record ends the call with nothing sent.
            return;
        }
        //2.1 判断就诊状态是否为问诊中
        if(!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionMapperById.getStatus())){
            // Any status other than AdmissionStatusEnum.IN_CONSULTATION stops here, so reminders
            // are sent only for visits still in consultation.
            return;
        }
        // The enum family comes from the admission's own servType rather than from a
        // caller-supplied value.
        if (ServiceTypeEnum.HOS.getValue().equals(admissionMapperById.getServType())) {
            PushConfigEnum pushConfigEnum = null;
            // Types "0" and "1" both resolve to "treatment_notify", and "2" resolves to
            // "treatment_notify_overtime". Other values leave the enum null.
            if ("0".equals(type)) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("1".equals(type)) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("2".equals(type)) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("treatment_notify_overtime".toLowerCase());
            }
            log.info("pushConfigEnum:{}"+JSON.toJSONString(pushConfigEnum));

            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(orderEntity.getDoctorName(), orderEntity.getPatientId(), pushConfigEnum,admissionId);
            log.info("在线咨询患者2小时未回复消息推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            if (!admissionId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            NewPushConfigEnum newPushConfigEnum = null;
            // Same mapping as the HOS branch, applied to NewPushConfigEnum.
            if ("0".equals(type)) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("1".equals(type)) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("2".equals(type)) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("treatment_notify_overtime".toLowerCase());
            }
            log.info("newPushConfigEnum:{}" +JSON.toJSONString(newPushConfigEnum));
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig(orderEntity.getDoctorName(), orderEntity.getPatientId(), newPushConfigEnum, admissionId);
            log.info("在线复诊患者2小时未回复消息推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    @Override
    public void doctorCloseSchedule(String doctorName,String admissionId)  {

        // The admission supplies both the service type and the patient id. The doctor name is
        // taken from the caller.
        AdmissionEntity admissionMapperById = admissionMapper.findById(admissionId);
        log.info("admissionMapperById:{}"+ JSON.toJSONString(admissionMapperById));
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO =null;
        if (ServiceTypeEnum.HOS.getValue().equals(admissionMapperById.getServType())) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("doctor_close_schedule".toLowerCase());
            log.info("pushConfigEnum:{}"+JSON.toJSONString(pushConfigEnum));
            pushSubscribeMessageReqVO = appletPushConfig(doctorName,admissionMapperById.getPatientId(),pushConfigEnum,admissionId);
        } else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("doctor_close_schedule".toLowerCase());
            pushSubscribeMessageReqVO = newAppletPushConfig(doctorName,admissionMapperById.getPatientId(),newPushConfigEnum,admissionId);
            log.info("newPushConfigEnum:{}" +JSON.toJSONString(newPushConfigEnum));

        }
        log.info("医生停诊小程序推送" + JSON.toJSONString(pushSubscribeMessageReqVO));

        // Here the "KFZX" check comes after both branches, so it applies to HOS and follow-up
        // admissions alike.
        if (!admissionId.startsWith("KFZX")) {
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
        // This line sits outside the prefix check, so it is also reached for "KFZX" admissions.
        log.info("医生停诊小程序推送成功");
    }

    @Override
    public void patientWaiteRemind(String admissionId) {
        //查询的就诊信息
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        if (null == admissionEntity) {
            return;
        }
        // Both the admission and its order must exist. The order provides the scheduled slot used
        // below.
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        if (null == orderEntity) {
            return;
        }
        String scheduleStartTime = orderEntity.getScheduleStartTime();
        String scheduleEndTime = orderEntity.getScheduleEndTime();
        // Joins start and end with a hyphen. For example, start "09:00" and end "09:30" give
        // "09:00-09:30"; a null end would appear as "null" through string concatenation.
        String waiteTime = scheduleStartTime + "-" + scheduleEndTime;
        // Waiting reminders go through the dedicated wait builders for both enum families. Only
        // the HOS branch honors the "KFZX" skip.
        if (ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("waiting_reminder".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = waiteAppletPushConfig(admissionEntity.getDoctorName(),admissionEntity.getPatientId(),pushConfigEnum,admissionId,waiteTime);
            log.info("患者候诊提醒推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            if (!admissionId.startsWith("KFZX")) {
                pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
            }
        } else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("waiting_reminder".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = watieNewAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum,admissionId,waiteTime);
            log.info("患者候诊提醒推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    /**
     * 过号推送
     */
    @Override
    public void passNumber(String admissionId, String hospitalId) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        // The admission is loaded first, because its doctor name, patient id and XId fill the
        // message.
        if(null == admissionEntity){
            return;
        }
        // The organization type comes from the hospitalId argument.
        String hospitalType = getHospitalType(hospitalId);
        // Missed-turn notices are looked up only in NewPushConfigEnum, so the admission's service
        // type is not consulted.
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("pass_number".toLowerCase());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
        if("1".equals(hospitalType)){
            pushSubscribeMessageReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum,admissionId);
        }
        if("2".equals(hospitalType)){
            // The MZJH builder receives the admission's XId as its admission id, while the generic
            // builder receives the method argument.
            pushSubscribeMessageReqVO =  MZJHPassNumber(admissionEntity.getDoctorName(), admissionEntity.getPatientId(),admissionEntity.getXId(), projProperties.getPassNumberTemplateCode(), newPushConfigEnum);
        }
        log.info("患者过号推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        // The prefix check covers both organization types.
        if (!admissionId.startsWith("KFZX")) {
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    @Async
    @Override
    public void zkImVideoPush(String admId) {

        // The enum is looked up by the template code of NewPushConfigEnum.ZK_VIDEO_NOTIC rather
        // than by a literal key. Its hint and prompt content fill the message.
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum(NewPushConfigEnum.ZK_VIDEO_NOTIC.getTemplateCode());
        // The builder returns null when the order or openId is missing, and nothing is sent
        // then.
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = zkNewPushConfig(newPushConfigEnum, admId,"inquiry_notice");
        if (pushSubscribeMessageReqVO == null) {
            return;
        }

        // The builder sets no page, so the order-detail page with the admission id as query
        // parameter is set here. For example, admId "A1" gives "/pages/orderDetail/index?id=A1".
        pushSubscribeMessageReqVO.setPage("/pages/orderDetail/index?id="+admId);

        log.info("示例药房极速购药视频推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        try {
            // Posts the request JSON straight to the configured push URL instead of going through
            // PushUtils.
            String body = HttpKit.jsonPost(projProperties.getWechatpushUrl(), JSON.toJSONString(pushSubscribeMessageReqVO));
            // 将json字符串转换为jsonObject
            BaseResponse<String> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            // The parsed response is only logged. Its status does not change anything else the
            // method does.
            log.info("小程序订阅推送返回值baseResponse: " + baseResponse.toString());
        } catch (Exception e) {
            // Any exception from the post or the parsing is caught and logged with its message
            // only, so push failures never reach the caller.
            log.error("小程序订阅推送失败" + e.getMessage());
        }
    }

    @Async
    @Override
    public void zkDoctorRefund(String admId) {

        // Same flow as zkImVideoPush, using the ZK_DOCTOR_REFUND definition and the
        // "inquiry_exception_notice" template code.
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum(NewPushConfigEnum.ZK_DOCTOR_REFUND.getTemplateCode());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = zkNewPushConfig(newPushConfigEnum, admId,"inquiry_exception_notice");
        if (pushSubscribeMessageReqVO == null) {
            return;
        }

        // Points the notice at the order-detail page for this admission, as the video notice does.
        pushSubscribeMessageReqVO.setPage("/pages/orderDetail/index?id="+admId);

        log.info("示例药房医生拒绝开药推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        try {
            String body = HttpKit.jsonPost(projProperties.getWechatpushUrl(), JSON.toJSONString(pushSubscribeMessageReqVO));
            // 将json字符串转换为jsonObject
            BaseResponse<String> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("小程序订阅推送返回值baseResponse: " + baseResponse.toString());
        } catch (Exception e) {
            // Failures are logged and swallowed, as in the video notice.
            log.error("小程序订阅推送失败" + e.getMessage());
        }

    }

    @Override
    public void referralForManager(String referralId,String hospitalId) {

        // Looks up the referral row by XId, the same way onlineReferralPush does.
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorTeamEntity entity = new DoctorTeamEntity();
        entity.setXId(referralId);
        queryWrapper.setEntity(entity);
        DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectOne(queryWrapper);
        if (null == doctorTeamEntity) {
            return;
        }
        // The admission named on the referral row supplies the doctor and the patient. A missing
        // admission stops the push.
        AdmissionEntity admissionEntity = admissionMapper.findById(doctorTeamEntity.getAdmissionId());
        if (null == admissionEntity) {
            return;
        }
        // The organization type comes from the hospitalId argument, not from the admission.
        String hospitalType = getHospitalType(hospitalId);
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("referral_manager".toLowerCase());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
        if("1".equals(hospitalType)){
            pushSubscribeMessageReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum,doctorTeamEntity.getAdmissionId());
        }
        if("2".equals(hospitalType)){
            // The MZJH builder receives the whole referral row because it also needs the new
            // admission id recorded there.
            pushSubscribeMessageReqVO =  MZJHReferralForManager( doctorTeamEntity, admissionEntity.getPatientId(), admissionEntity, projProperties.getReferralForManageTemplateCode(), newPushConfigEnum);
        }
        log.info("患者过号推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        // There is no "KFZX" check here, so any built request is handed over.
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
    }

    /**
     * 复诊逾期提醒推送
     */
    @Override
    public void OverdueFollowUp(String admissionId) {
        // The argument is passed to queryAdmByOrderId, so the admission is found through that
        // query rather than by its own id.
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(admissionId);
        if(null == admissionEntity){
            return;
        }
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("fz_time_notice".toLowerCase());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
        // The admission's XId becomes the order key, and the literal "fz_time_notice" also serves
        // as the template code.
        pushSubscribeMessageReqVO =  overdueFollowUpPushConfig(admissionEntity.getPatientId(),newPushConfigEnum, admissionEntity.getXId(),"fz_time_notice".toLowerCase());
        log.info("复诊过15天推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
    }

    /**
     * 根据patientId查询患者信息
     *
     * @param patientId 患者id
     * @return 患者信息
     */
    private PatientEntity getUserIdByPatient(String patientId) {
        // Returns whatever the mapper finds, possibly null. The builders read its user id only
        // when the order has no patient user id.
        PatientEntity oneByPatientId = patientMapper.findOneByPatientId(patientId);
        return oneByPatientId;
    }

    /**
     * 返回用户的openId信息
     *
     * @param userId 用户唯一标识
     * @return 微信openId
     */
    private String wxAuthByCondition(String userId) {
        log.info("userId:{}" + userId);
        // The request combines the user id with USER_STATUS and USER_TYPE, so the lookup is
        // constrained by all three.
        UcWxAuthReqVo ucWxAuthReqVo = new UcWxAuthReqVo();
        ucWxAuthReqVo.setUserId(userId);
        ucWxAuthReqVo.setStatus(USER_STATUS);
        ucWxAuthReqVo.setUserType(USER_TYPE);
        log.info("=======得到oprnId{}========" + JSON.toJSONString(ucWxAuthReqVo));
        // Remote call. A response without data is treated as "no openId", which makes every caller
        // return a null request.
        BaseResponse<UcWxAuthRespVo> wxAuthByCondition = nodeAccountClient.getWxAuthByCondition(ucWxAuthReqVo);
        log.info("得到oprnId{}" + JSON.toJSONString(wxAuthByCondition));

        if (wxAuthByCondition.getData() == null) {
            log.info("=================查询oprnId失败==推送失败==============");
            return null;
        }
        return wxAuthByCondition.getData().getWxOpenid();
    }


    /**
     * 按用户类型4查询微信openId
     */
    private String wxAuthByConditionZK(String userId) {
        log.info("userId:{}" + userId);
        UcWxAuthReqVo ucWxAuthReqVo = new UcWxAuthReqVo();
        ucWxAuthReqVo.setUserId(userId);
        ucWxAuthReqVo.setStatus(USER_STATUS);
        // Type 4 replaces USER_TYPE here. This is the only difference from wxAuthByCondition.
        ucWxAuthReqVo.setUserType((short)4);
        log.info("=======得到oprnId{}========" + JSON.toJSONString(ucWxAuthReqVo));
        BaseResponse<UcWxAuthRespVo> wxAuthByCondition = nodeAccountClient.getWxAuthByCondition(ucWxAuthReqVo);
        log.info("得到oprnId{}" + JSON.toJSONString(wxAuthByCondition));

        if (wxAuthByCondition.getData() == null) {
            log.info("=================查询oprnId失败==推送失败==============");
            return null;
        }
        return wxAuthByCondition.getData().getWxOpenid();
    }

    /***
     * 获取排班时间
     * @param scheduleDate 排班日期
     * @param scheduleRange 排班时段
     * @return 排班时间
     */
    private String schedule(Date scheduleDate, Integer scheduleRange) {

        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String scheduleDateStr = formatter.format(scheduleDate);
        // Starts empty, so a range matching none of the three enum values returns "" rather than
        // the bare date.
        String scheduleTime = "";
        // Each matching range appends its start time. For example, a morning range yields the
        // formatted date, a space, then 09:00:00.
        if (ScheduleRecordEnum.MORNING.getValue().equals(scheduleRange)) {
            scheduleTime = scheduleDateStr + " " + MORNING_START;
        }
        if (ScheduleRecordEnum.AFTERNOON.getValue().equals(scheduleRange)) {
            scheduleTime = scheduleDateStr + " " + AFTERNOON_START;
        }
        if (ScheduleRecordEnum.EVENING.getValue().equals(scheduleRange)) {
            scheduleTime = scheduleDateStr + " " + EVENING_START;
        }
        return scheduleTime;
    }

    /**
     * 根据就诊编码获取clientCode
     */
    private String getWeChatClientCode(String admId) {
        // The order's appCode keys the push configuration, so a missing order gives a null client
        // code.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);

        if (orderEntity == null) {
            return null;
        }
        String appCode = orderEntity.getAppCode();

        // Fetches the configuration for the weChatApplets channel on the patient side. A null
        // result also gives a null client code, which the builders store as it is.
        PushConfigurationDetailVO pushConfig = pushUtils.getPushConfig(appCode, "weChatApplets", "patient", "weChatApplets");
        if (null == pushConfig) {
            return null;
        }
        return pushConfig.getClientCode();
    }

    /**
     * 在线咨询推送参数封装
     */
    private PushSubscribeMessageReqVO appletPushConfig(String doctorName, String patientId, PushConfigEnum pushConfigEnum, String admId) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Without an order there is no user id or app code to resolve, so the builder logs the
        // admission id and returns null.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        // The openId belongs to the order's patient user id when that is non-empty, and otherwise
        // to the user id on the patient record. Every builder repeats this rule.
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        // Without an openId the message has no recipient, so null is returned before any request
        // object is created.
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        // Triggers a second order lookup for the same admId inside getWeChatClientCode.
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // The default WeChat template code from configuration. The MZJH builders take a template
        // code parameter instead.
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(pushConfigEnum.getJumpUrl());
        // LinkedHashMap keeps insertion order, so the fields serialize as doctor, hint, then
        // prompt content.
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        // Each field is wrapped in a map with a single "value" key. For example, doctor name "D"
        // becomes {"value":"D"} under the doctor field.
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("咨询医生", doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", pushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", pushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }

    /**
     * 候诊
     */
    private PushSubscribeMessageReqVO waiteAppletPushConfig(String doctorName, String patientId, PushConfigEnum pushConfigEnum, String admId, String waiteTime) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Runs the same order, patient and openId lookups as appletPushConfig and returns null on
        // the same conditions.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // Uses the default template code and the PushConfigEnum jump page, as appletPushConfig
        // does.
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(pushConfigEnum.getJumpUrl());
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("咨询医生", doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", pushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", pushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }


    /**
     * 复诊逾期提醒推送参数封装
     */
    private PushSubscribeMessageReqVO overdueFollowUpPushConfig(String patientId, NewPushConfigEnum newPushConfigEnum, String admId,String templateCode) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Returns null when no order exists for the admission's XId passed in by OverdueFollowUp.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        // The client code still comes from the order's app configuration.
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // The template code is the caller's string, which is the enum key "fz_time_notice" for the
        // overdue reminder.
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        // The page is a fixed path rather than the enum's jump URL.
        pushSubscribeMessageReqVO.setPage("furtherConsultation/pages/onlineOutPatient/onlineOutPatient");
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        Map<String, Object> hospitalMap = new HashMap<>(10);
        // This message has four fields instead of three: a fixed hospital text, the patient's
        // name, a fixed reminder and a fixed remark, kept in that order by the LinkedHashMap.
        hospitalMap.put("value", "示例康复中心在线诊疗平台");
        data.put("医院", hospitalMap);

        Map<String, Object> patientMap = new HashMap<>(10);
        // The patient's name comes from the record found by findOneByPatientId at the top.
        patientMap.put("value", userIdByPatient.getPatientName());
        data.put("就诊人", patientMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", "您好！距您上次就诊已一段时间，记得复诊。");
        data.put("温馨提示", hintMap);

        Map<String, Object> ramarkMap = new HashMap<>(10);
        ramarkMap.put("value", "互联网医院在线复诊、送药到家、护理上门！");
        data.put("备注", ramarkMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }

    /**
     * 在线复诊推送参数封装
     */
    private PushSubscribeMessageReqVO newAppletPushConfig(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum,String admId) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Same flow as appletPushConfig, but for NewPushConfigEnum definitions. A missing order is
        // logged and yields null.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // Uses the default template code, while the page comes from the NewPushConfigEnum
        // definition.
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        // The doctor field key differs from the consultation builder's, so follow-up messages
        // carry a different first field name.
        data.put("复诊医生", doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", newPushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }

    /**
     * 候诊推送fz
     */
    private PushSubscribeMessageReqVO watieNewAppletPushConfig(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum,String admId,String waiteTime) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Mirrors newAppletPushConfig's lookups and fields for the waiting reminder of non-HOS
        // admissions.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // Same default template code as the other generic builders.
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("复诊医生", doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", newPushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }

    /**
     * 获取的医院性质
     * @param hospitalId 医院id
     * @return 医院性质，查询失败时为null
     */
    private String  getHospitalType(String hospitalId) {
        QueryOrganDetailDTO queryOrganDetailDTO = new QueryOrganDetailDTO();
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric id, so
        // callers fail before any push is built.
        queryOrganDetailDTO.setOrganId(Integer.parseInt(hospitalId));
        BaseResponse<QueryOrganDetailVO> hospitalTypeBase = organDetailClient.queryOrganDetail(queryOrganDetailDTO);
        // A failed lookup returns null, which matches neither "1" nor "2" in the callers and
        // leaves their request null.
        if(!hospitalTypeBase.isSuccess()){
            return null;
        }
        log.info("医院类型:{}",JSON.toJSONString(hospitalTypeBase.getData().getIsPublic()));
        // toString turns the isPublic value into the string that callers compare with "1" and "2".
        return hospitalTypeBase.getData().getIsPublic().toString();
    }

    /**
     * 在线咨询推送参数封装（指定模板）
     *
     * @param doctorName 医生姓名
     * @param patientId 患者id
     * @param admId  就诊编码
     */
    private PushSubscribeMessageReqVO MZJHPushConfigForZX(String doctorName, String patientId, PushConfigEnum pushConfigEnum, String admId,String templateCode) {

        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Same lookups as appletPushConfig, but it uses the caller's template code and different
        // field names.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // The template code comes from the caller: the MZJH WeChat code for acceptance, and the
        // video code for video or voice requests.
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(pushConfigEnum.getJumpUrl());
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        // The three field keys here differ from those of the generic consultation builder, while
        // the values are still the doctor, the hint and the prompt content.
        data.put("预约医生", doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", pushConfigEnum.getHint());
        data.put("提示类型", hintMap);

        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", pushConfigEnum.getPromptContent());
        data.put("温馨提示", markMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }

    /**
     * 在线复诊推送参数封装（指定模板）
     *
     * @param doctorName 医生姓名
     * @param patientId 患者id
     * @param admId  就诊编码
     */
    private PushSubscribeMessageReqVO MZJHPushConfigForFZ(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum, String admId,String templateCode) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Follow-up counterpart of MZJHPushConfigForZX, reading the hint, prompt and page from
        // NewPushConfigEnum.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // The caller's template code replaces the default one.
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("预约医生", doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", newPushConfigEnum.getHint());
        data.put("提示类型", hintMap);

        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("温馨提示", markMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }

    /**
     * 在线就诊医生拒绝就诊推送
     *
     * @param doctorName 医生姓名
     * @param patientId 患者id
     * @param admId  就诊编码
     */
    private PushSubscribeMessageReqVO MZJHDoctorRefusal(String doctorName,String patientId,String admId,String templateCode,String jumpUrl){
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Besides the order, this builder needs the admission for the refusal reason, so several
        // records must exist before an openId is requested.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }

        //5. 获取患者信息
        PatientEntity patientEntity = patientMapper.selectById(patientId);
        //6.获取就诊信息
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper();
        // Matches the admission whose XId equals admId. A missing admission returns null before
        // the openId lookup.
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setXId(admId);
        admWrapper.setEntity(admissionEntity);
        AdmissionEntity admission = admissionMapper.selectOne(admWrapper);
        if (null == admission) {
            log.info("就诊记录为空");
            return null;
        }
        String openId = null;
        //7. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        // No openId means no request.
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        // The page is whatever the caller passed, taken from either enum family.
        pushSubscribeMessageReqVO.setPage(jumpUrl);
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> patientNameMap = new HashMap<>(10);
        // The patient name comes from selectById on patientId, a separate lookup from
        // findOneByPatientId above.
        patientNameMap.put("value", patientEntity.getPatientName());
        data.put("患者", patientNameMap);

        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("医生姓名", doctorNameMap);

        Map<String, Object> markMap = new HashMap<>(10);
        // The refusal reason field carries the admission's message text.
        markMap.put("value", admission.getMessage());
        data.put("拒绝原因", markMap);

        pushSubscribeMessageReqVO.setData(data);

        return pushSubscribeMessageReqVO;
    }

    /**
     *  过号提醒
     *
     */
    private PushSubscribeMessageReqVO MZJHPassNumber(String doctorName, String patientId, String admId,String templateCode, NewPushConfigEnum newPushConfigEnum) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Loads the order, the patient by primary key and the admission by XId, and returns null
        // if the order or the admission is missing.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        //5. 获取患者信息
        PatientEntity patientEntity = patientMapper.selectById(patientId);
        //6.获取就诊信息
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setXId(admId);
        admWrapper.setEntity(admissionEntity);
        // The admission must exist even though only the order and patient supply message values.
        AdmissionEntity admission = admissionMapper.selectOne(admWrapper);
        if (null == admission) {
            log.info("就诊记录为空");
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // Uses the configured missed-turn template code, with the page taken from the enum.
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> patientNameMap = new HashMap<>(10);
        patientNameMap.put("value", patientEntity.getPatientName());
        data.put("就诊人", patientNameMap);

        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("预约医生", doctorNameMap);

        Map<String, Object> markMap = new HashMap<>(10);
        // The remark field carries the enum's prompt content. No hint field is sent in this
        // message.
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("备注", markMap);

        pushSubscribeMessageReqVO.setData(data);

        return pushSubscribeMessageReqVO;
    }

    /**
     *  转诊提醒
     */
    private PushSubscribeMessageReqVO MZJHReferralForManager(DoctorTeamEntity doctorTeamEntity, String patientId, AdmissionEntity admissionEntity,String templateCode,NewPushConfigEnum newPushConfigEnum) {
        //1.查询出患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //2.根据就诊编码查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionEntity.getXId());
        // The order is keyed by the admission loaded in referralForManager, and the method returns
        // null when it is missing.
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admissionEntity.getXId());
            return null;
        }
        //5. 获取新就诊记录
        QueryWrapper<AdmissionEntity> admNewWrapper = new QueryWrapper();
        AdmissionEntity admissionNewEntity = new AdmissionEntity();
        // The new admission id recorded on the referral row locates the second admission. Without
        // that record no message is built.
        admissionNewEntity.setXId(doctorTeamEntity.getAdmissionIdNew());
        admNewWrapper.setEntity(admissionNewEntity);
        AdmissionEntity admissionNew = admissionMapper.selectOne(admNewWrapper);
        if (null == admissionNew) {
            log.info("就诊记录为空");
            return null;
        }
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        //5. 设置推送封装反对象
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        // The client code comes from the first admission's order, the same order used for the
        // openId.
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admissionEntity.getXId()));
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> patientNameMap = new HashMap<>(10);
        // The first field carries the first admission's doctor and the second field the new
        // admission's doctor. For example, moving from doctor A to doctor B yields A then B.
        patientNameMap.put("value", admissionEntity.getDoctorName());
        data.put("转出医生", patientNameMap);

        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", admissionNew.getDoctorName());
        data.put("转入医生", doctorNameMap);

        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("备注", markMap);

        pushSubscribeMessageReqVO.setData(data);

        return pushSubscribeMessageReqVO;
    }



    /**
     * 微信推送封装参数（固定clientCode）
     */
    private PushSubscribeMessageReqVO zkNewPushConfig(NewPushConfigEnum pushConfigEnum, String admId,String templateCode) {

        // The order is looked up first, and its patientId drives the patient lookup, so callers
        // only need to pass admId.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        PatientEntity userIdByPatient = getUserIdByPatient(orderEntity.getPatientId());
        // The openId comes from wxAuthByConditionZK, so the account query uses user type 4.
        String openId = null;
        //3. 获取openId
        if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            //4.1 获取就诊人得openId
            openId = wxAuthByConditionZK(orderEntity.getPatientUserId());
        } else {
            //4.2 表示挂号人和就诊人是同一人
            openId = wxAuthByConditionZK(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        // A fixed client code replaces getWeChatClientCode, so no push configuration lookup
        // happens on this path.
        pushSubscribeMessageReqVO.setClientCode("WX_NCZK-JSGY");
        // No page is set here. Both callers set the order-detail page after this returns.
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);

        // Same field keys as appletPushConfig, but the doctor name is read from the order rather
        // than passed in.
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> doctorNameMap = new HashMap<>();
        doctorNameMap.put("value", orderEntity.getDoctorName());
        data.put("咨询医生", doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>();
        hintMap.put("value", pushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        Map<String, Object> markMap = new HashMap<>();
        markMap.put("value", pushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }

}
