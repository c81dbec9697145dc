/*
 * Sends WeChat mini-program subscribe messages to patients, and in two methods to doctors, at
 * stages of an online consultation. Patient-side methods mostly take message texts from
 * PushConfigEnum when the service type equals ServiceTypeEnum.HOS and from NewPushConfigEnum
 * otherwise, and several also branch on the organization type from getHospitalType. Private
 * builders find the order by admission id and resolve an openId from the order's patient user id
 * or the patient's own user id. They add the client code from the order's app code and fill an
 * ordered field map. Most methods send through PushUtils; the two @Async zk methods post with
 * HttpKit.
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
import com.tormeria.framework.utils.StringUtil;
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
import com.tormeria.onlineoutpatient.core.service.client.CloudAccountFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.NodeAccountFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.OrganDetailClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.PushUtils;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.PushConfigurationDetailVO;
import com.tormeria.push.pojo.wechat.PushSubscribeMessageReqVO;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * @Description: 小程序推送
 */
@Service
public class SmallProgramPushServiceImpl implements SmallProgramPushService {

    private static final Logger log = LoggerFactory.getLogger(SmallProgramPushServiceImpl.class);
    /**
     * 上午挂号开始时间
     */
    public static final String MORNING_START = "09:00:00";
    /**
     * 下午挂号开始时间
     */
    public static final String AFTERNOON_START = "13:00:00";

    /**
     * 晚上挂号开始时间
     */
    public static final String EVENING_START = "18:00:00";

    /**
     * ucWxAuth表的UserStatus字段值
     */
    public static final short USER_STATUS = 1;
    /**
     * ucWxAuth表的UserType字段值
     */
    public static final short USER_TYPE = 0;




    /**
     * Reads patient records two ways: findOneByPatientId inside getUserIdByPatient for the user id
     * and name, and selectById in the doctor notices and two organization-type-2 builders for the
     * patient's name.
     */
    @Autowired
    private PatientMapper patientMapper;

    /**
     * Account service queried by wxAuthByCondition and wxAuthByConditionZK; the wxOpenid of the
     * auth record it returns becomes the push recipient.
     */
    @Autowired
    private NodeAccountFeignClient nodeAccountClient;

    /**
     * Source of the configurable template codes (the shared one, the organization-type-2 variants,
     * refusal, pass-number and referral) and of the push URL used by the zk methods.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Used both to send messages and, through getPushConfig, to find the push configuration whose
     * client code is stamped on each message.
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
     * Organization detail service; getHospitalType reads the isPublic field of its answer to
     * choose between message layouts.
     */
    @Autowired
    private OrganDetailClient organDetailClient;


    /**
     * Resolves a doctor's openId from the doctor id for the two doctor-facing notices.
     */
    @Autowired
    private CloudAccountFeignClient cloudAccountFeignClient;

    /**
     * Lets toNewMsgToDoctor check whether a follow-up medical record already exists for the
     * admission before reminding the doctor.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;


    /**
     * Tells the patient the consultation application succeeded. Only the service type picks the
     * branch: HOS uses the PushConfigEnum entry with the appletPushConfig layout, and anything
     * else, including a null servType, uses the NewPushConfigEnum entry with the
     * newAppletPushConfig layout. If the builder finds no order or no openId it returns null, and
     * that null is handed to pushSubscribeMessage unchanged.
     */
    @Override
    public void onlineVisitsApplicationSuccessfulPush(String patientId, String doctorName, String admId,
            Integer servType) {
        if (ServiceTypeEnum.HOS.getValue().equals(servType))
        {
            // The literal is already lowercase, so toLowerCase leaves the key as written; the same
            // pattern repeats in the other senders.
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("application_success_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;

            pushSubscribeMessageReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);

            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
        else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("application_success_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;

            pushSubscribeMessageReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);

            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    /**
     * Tells the patient the doctor has accepted. The organization type is fetched first, then the
     * service type selects the enum family and the organization type selects the layout: "1" gives
     * the standard builder with the shared wxTemplateCode, "2" gives the MZJH builder with
     * MZJHWXTemplateCode. Any other type, including null when the organization query fails, leaves
     * the message null.
     */
    @Override
    public void onlineVisitsProgramDoctorReceivePush(String patientId, String doctorName, String admId,
            Integer servType, String hospitalId) {
        // Runs before the service-type check, so every call makes the remote organization query,
        // and a hospitalId that is not a decimal integer makes Integer.parseInt throw before
        // anything is sent.
        String hospitalType = getHospitalType(hospitalId);
        if (ServiceTypeEnum.HOS.getValue().equals(servType))
        {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("doctor_received_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if ("1".equals(hospitalType)) {
                pushSubscribeMessageReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            }
            // Two separate ifs rather than else-if; one string cannot equal both "1" and "2", so
            // at most one builder runs.
            if ("2".equals(hospitalType)) {
                pushSubscribeMessageReqVO = MZJHPushConfigForZX(doctorName, patientId, pushConfigEnum, admId,
                        projProperties.getMZJHWXTemplateCode());
            }
            // Sent whether or not a builder ran; when the organization type matched neither value
            // the argument is null.
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
        else
        {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("doctor_received_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;

            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            }
            // The follow-up branch uses the same configured template code as the consultation
            // branch; only the enum family and the builder differ.
            if ("2".equals(hospitalType)) {
                pushSubscribeMessageReqVO = MZJHPushConfigForFZ(doctorName, patientId, newPushConfigEnum, admId,
                        projProperties.getMZJHWXTemplateCode());
            }
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    @Override
    public void onlineWechatReceivePush(String patientId, String doctorName, String admId, Integer servType, String hospitalId) {
        String hospitalType = getHospitalType(hospitalId);
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("fz_time_notice".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }

    }


    /**
     * Sends the refusal or timeout notice when no admission id is at hand. Unlike the other
     * senders, the template key is used as passed without lowercasing, the openId comes only from
     * the patient's own user id, and the client code comes from the appCode argument instead of an
     * order. A missing template or openId stops the method with an error log, so this path never
     * hands a null message to pushSubscribeMessage.
     */
    @Override
    public void onlineVisitsRefusePush(String patientId, String appCode, String doctorName, String templateCode) {
        // 拒绝接诊/超时处理：无就诊id，openId取患者用户，clientCode取应用的小程序推送配置
        PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum(templateCode);
        // A missing patient short-circuits to a null openId here instead of reaching getUserId.
        PatientEntity patient = getUserIdByPatient(patientId);
        String openId = patient == null ? null : wxAuthByCondition(patient.getUserId());
        if (pushConfigEnum == null || openId == null) {
            log.error("拒绝接诊推送缺少模板或openId, patientId:{} templateCode:{}", patientId, templateCode);
            return;
        }
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        // Same four lookup arguments as getWeChatClientCode; a missing configuration leaves the
        // client code null, yet the message is still sent.
        PushConfigurationDetailVO pushConfig = pushUtils.getPushConfig(appCode, "weChatApplets", "patient", "weChatApplets");
        pushSubscribeMessageReqVO.setClientCode(pushConfig == null ? null : pushConfig.getClientCode());
        // The template is the project-wide wxTemplateCode; the enum entry only supplies the page,
        // the hint and the prompt text.
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(pushConfigEnum.getJumpUrl());
        // LinkedHashMap keeps the three fields in the order they are added; singletonMap gives
        // each field the same one-entry {"value": ...} shape the builders use, without a mutable
        // map.
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        data.put("问诊医生", Collections.<String, Object>singletonMap("value", doctorName));
        data.put("提示说明", Collections.<String, Object>singletonMap("value", pushConfigEnum.getHint()));
        data.put("提醒内容", Collections.<String, Object>singletonMap("value", pushConfigEnum.getPromptContent()));
        pushSubscribeMessageReqVO.setData(data);
        log.info("在线问诊医生拒绝接诊推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
    }

    /**
     * Tells the patient about a refund or cancellation. Branching is by service type only: HOS
     * uses appletPushConfig with the PushConfigEnum entry, anything else newAppletPushConfig with
     * the NewPushConfigEnum entry; both branches log the built message before sending.
     */
    @Override
    public void onlineVisitsProgramRefundPush(String doctorName, String patientId, String admId, Integer servType) {
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("order_cancel_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            log.info("在线咨询医生退费推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("order_cancel_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            log.info("在线复诊医生退费推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }

    }

    /**
     * Tells the patient the consultation is finished, choosing enum family and builder by service
     * type exactly as the refund push does; no organization-type query is made here.
     */
    @Override
    public void onlineVisitsProgramCompletionPush(String doctorName, String patientId, String admId, Integer servType) {
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("server_finished_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            log.info("在线咨询问诊完成推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("server_finished_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            log.info("在线复诊问诊完成推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }

    }

    @Override
    public void onlineVisitsVideoRequestPush(InitiateVideoReqVo param) {

        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        if(null==admissionEntity){
            return;
        }

        /**
         * keepOrder为3的订单走单独的视频推送
         */
        OrderEntity orderEntity = (OrderEntity)orderMapper.selectById(admissionEntity.getOrderId());
        // The order comes from selectById with the admission's order id and is dereferenced
        // without a null check, so it must exist; Objects.equals against a boxed 3 is null-safe,
        // so a null keepOrder falls through to the normal path.
        if (Objects.equals(3,orderEntity.getKeepOrder())){
            zkImVideoPush(param.getAdmId());
            return;
        }

        // The organization id comes from the admission, not from an argument as in the other
        // organization-aware senders.
        String hospitalType = getHospitalType(admissionEntity.getOrganId());
        // The service type here is the admission's stored value, not a caller argument.
        if (ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())) {
            PushConfigEnum pushConfigEnum = null;
            // Type mapping: null or "1" selects video_request_notify, "2" selects
            // sound_request_notify, and any other value, such as "3", leaves the enum null.
            if (!Objects.isNull(param.getType()) && !Objects.equals("1", param.getType())) {
                if (Objects.equals("2", param.getType())){
                    pushConfigEnum = PushConfigEnum.getPushConfigEnum("sound_request_notify".toLowerCase());
                }
            } else {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("video_request_notify".toLowerCase());
            }
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if ("1".equals(hospitalType)) {
                pushSubscribeMessageReqVO = appletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), pushConfigEnum, param.getAdmId());
            }
            if ("2".equals(hospitalType)) {
                // Organization type 2 uses the dedicated video template code instead of the MZJH
                // code used for the acceptance notice.
                pushSubscribeMessageReqVO = MZJHPushConfigForZX(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), pushConfigEnum, param.getAdmId(),
                        projProperties.getVedioOnlineTemplateCode());
            }

            // The message may be null here when the organization type matched neither value or a
            // builder found no order or openId.
            log.info("在线咨询医生向患者发起视频推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
        else
        {
            NewPushConfigEnum newPushConfigEnum =null;
            // Same type mapping as the consultation branch, applied to NewPushConfigEnum.
            if (!Objects.isNull(param.getType()) && !Objects.equals("1", param.getType())) {
                if (Objects.equals("2", param.getType()))
                    newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("sound_request_notify".toLowerCase());
            } else {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("video_request_notify".toLowerCase());
            }
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if("1".equals(hospitalType)){
                pushSubscribeMessageReqVO = newAppletPushConfig(admissionEntity.getDoctorName(),admissionEntity.getPatientId(),newPushConfigEnum,param.getAdmId());
            }
            if("2".equals(hospitalType)){
                pushSubscribeMessageReqVO = MZJHPushConfigForFZ(admissionEntity.getDoctorName(),admissionEntity.getPatientId(),newPushConfigEnum,param.getAdmId(),
                        projProperties.getVedioOnlineTemplateCode());
            }

            log.info("在线复诊医生向患者发起视频推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    /**
     * Tells the patient a referral has been made. The referral record is found by its XId, and the
     * patient, admission id and doctor name all come from that record, while the enum family is
     * chosen from the servType argument. No referral record means no message and no error.
     */
    @Override
    public void onlineReferralPush(String referralId, Integer servType) throws AdmissionException {
        log.info("referralId:{}" + referralId);
        // MyBatis-Plus turns the non-null fields of the entity into equality conditions, so this
        // queries by XId alone; selectOne expects at most one matching row.
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorTeamEntity entity = new DoctorTeamEntity();
        entity.setXId(referralId);
        queryWrapper.setEntity(entity);
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);
        if(null==doctorTeamEntity){
            return;
        }
        log.info("doctorTeamEntity:{}" + doctorTeamEntity.toString());
        String patientId = doctorTeamEntity.getPatientId();
        String admId = doctorTeamEntity.getAdmissionId();
        // The doctor named in the message is the admission doctor stored on the referral record.
        String doctorName = doctorTeamEntity.getAdmissionDoctorName();

        if (ServiceTypeEnum.HOS.getValue().equals(servType))
        {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("doctor_referred_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            log.info("在线咨询转诊推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("doctor_referred_remind".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO=newAppletPushConfig(doctorName,patientId,newPushConfigEnum,admId);
            log.info("在线复诊医生转诊推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);

        }

    }






    /**
     * Tells the patient the doctor did not respond in time, choosing builder and enum family by
     * service type only, as the refund push does.
     */
    @Override
    public void onlineVisitsTimeOutPush(String patientId, String doctorName, String admId, Integer servType) {
        if(ServiceTypeEnum.HOS.getValue().equals(servType)){
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("timeout_processing_notification".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            log.info("在线咨询医生超时未接诊消息推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
        else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("timeout_processing_notification".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig(doctorName,patientId,newPushConfigEnum,admId);
            log.info("在线复诊医生超时未接诊消息推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }

    }

    /**
     * Tells the patient the doctor refused the visit. Organization type "1" uses the standard
     * builders; type "2" uses MZJHDoctorRefusal with the refusal template code and the page taken
     * from the enum entry, and that builder puts the refusal reason stored on the admission into
     * the message.
     */
    @Override
    public void onlineVisitsRefusalPush(String patientId, String doctorName, String admId, Integer servType, String hospitalId) {

        String hospitalType = getHospitalType(hospitalId);
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("refusal_treatment_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if ("1".equals(hospitalType)) {
                pushSubscribeMessageReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            }
            if ("2".equals(hospitalType)) {
                // The enum entry is dereferenced here for its page, so refusal_treatment_notify
                // must resolve to an entry.
                pushSubscribeMessageReqVO = MZJHDoctorRefusal(doctorName, patientId, admId,
                        projProperties.getDoctorRefuseTemplateCode(), pushConfigEnum.getJumpUrl());
            }
            log.info("在线咨询医生拒绝就诊消息推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
        else
        {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("refusal_treatment_notify".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if ("1".equals(hospitalType)) {
                pushSubscribeMessageReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            }
            if ("2".equals(hospitalType)) {

                pushSubscribeMessageReqVO = MZJHDoctorRefusal(doctorName, patientId, admId,
                        projProperties.getDoctorRefuseTemplateCode(), newPushConfigEnum.getJumpUrl());
            }

            log.info("在线复诊医生拒绝就诊消息推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }

    }

    /**
     * Reminds the patient while a consultation is open. The admission must exist and be in
     * IN_CONSULTATION status, otherwise nothing is sent; the recipient and doctor name then come
     * from the order. Types "0" and "1" both select treatment_notify, "2" selects
     * treatment_notify_overtime, and any other type leaves the enum null.
     */
    @Override
    public void onlineVisitsSeekMedicalAdvicePush(String admissionId, String templateCode, String type) throws AdmissionException {
        log.info("传入的类型为type:{}" + type);
        // The order is loaded before the admission checks and dereferenced later without a null
        // check, so an open admission must have an order.
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        AdmissionEntity admissionMapperById = admissionMapper.findById(admissionId);
        if(null==admissionMapperById){
            return;
        }
        // Any status other than IN_CONSULTATION returns here before any builder or remote account
        // call runs.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionMapperById.getStatus())) {
            return;
        }
        if (ServiceTypeEnum.HOS.getValue().equals(admissionMapperById.getServType())) {
            PushConfigEnum pushConfigEnum = null;
            if ("0".equals(type)) {
                //  判断type是否等于0
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("1".equals(type)) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("2".equals(type)) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum("treatment_notify_overtime".toLowerCase());
            }
            log.info("pushConfigEnum:{}" + JSON.toJSONString(pushConfigEnum));
            // Doctor name and patient id come from the order, not from the admission loaded above.
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(orderEntity.getDoctorName(), orderEntity.getPatientId(), pushConfigEnum, admissionId);
            log.info("在线咨询患者2小时未回复消息推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        } else {
            NewPushConfigEnum newPushConfigEnum = null;
            if ("0".equals(type)) {
                //  判断type是否等于0
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("1".equals(type)) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("treatment_notify".toLowerCase());
            } else if ("2".equals(type)) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("treatment_notify_overtime".toLowerCase());
            }
            log.info("newPushConfigEnum:{}" + JSON.toJSONString(newPushConfigEnum));
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = newAppletPushConfig(orderEntity.getDoctorName(), orderEntity.getPatientId(), newPushConfigEnum, admissionId);

            log.info("在线复诊患者2小时未回复消息推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }
    }

    /**
     * Tells the patient the doctor has closed the schedule. Both branches fill one message
     * variable that is sent once at the end. The closing success line is logged once
     * pushSubscribeMessage returns without throwing, whatever that call did with the message.
     */
    @Override
    public void doctorCloseSchedule(String doctorName, String admissionId) {
        AdmissionEntity admissionMapperById = admissionMapper.findById(admissionId);
        log.info("admissionMapperById:{}" + JSON.toJSONString(admissionMapperById));
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
        // The admission must exist: its service type is read directly, and it also supplies the
        // patient id.
        if(ServiceTypeEnum.HOS.getValue().equals(admissionMapperById.getServType())){
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("doctor_close_schedule".toLowerCase());
            log.info("pushConfigEnum:{}" + JSON.toJSONString(pushConfigEnum));
            pushSubscribeMessageReqVO = appletPushConfig(doctorName, admissionMapperById.getPatientId(), pushConfigEnum, admissionId);

        }else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("doctor_close_schedule".toLowerCase());
            pushSubscribeMessageReqVO = newAppletPushConfig(doctorName,admissionMapperById.getPatientId(), newPushConfigEnum, admissionId);
            log.info("newPushConfigEnum:{}" + JSON.toJSONString(newPushConfigEnum));
        }
        log.info("医生停诊小程序推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        log.info("医生停诊小程序推送成功");
    }

    /**
     * Reminds the patient to wait for their turn. Admission and order must both exist; the waiting
     * window is built from the order's schedule start and end, and the service type picks the
     * consultation or the follow-up waiting builder.
     */
    @Override
    public void patientWaiteRemind(String admissionId) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        if(null==admissionEntity){
            return;
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        if(null==orderEntity){
            return;
        }
        String scheduleStartTime = orderEntity.getScheduleStartTime();
        String scheduleEndTime = orderEntity.getScheduleEndTime();
        // Plain concatenation: start "09:00" and end "09:30" give "09:00-09:30", and a null part
        // appears as the text "null".
        String waiteTime = scheduleStartTime+"-"+scheduleEndTime;
        if(ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())){
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum("waiting_reminder".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = waiteAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), pushConfigEnum, admissionId, waiteTime);
            log.info("患者候诊提醒推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("waiting_reminder".toLowerCase());
            PushSubscribeMessageReqVO pushSubscribeMessageReqVO = watieNewAppletPushConfig(admissionEntity.getDoctorName(),admissionEntity.getPatientId(), newPushConfigEnum, admissionId,waiteTime);
            log.info("患者候诊提醒推送"+ JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
        }

    }

    /**
     * Tells the patient their turn was passed. Only NewPushConfigEnum is consulted, whatever the
     * service type; organization type "1" uses newAppletPushConfig, type "2" uses MZJHPassNumber
     * with the pass-number template, and any other type leaves the message null.
     */
    @Override
    public void passNumber(String admissionId, String hospitalId) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        if(null==admissionEntity){
            return;
        }
        String hospitalType = getHospitalType(hospitalId);

        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("pass_number".toLowerCase());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
            if ("1".equals(hospitalType)) {
                pushSubscribeMessageReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum, admissionId);
            }
            if ("2".equals(hospitalType)) {
                // The admission's own XId is passed as the admission id, so the builder finds the
                // order and the admission by it.
                pushSubscribeMessageReqVO = MZJHPassNumber(admissionEntity.getDoctorName(), admissionEntity.getPatientId(),
                        admissionEntity.getXId(),
                        projProperties.getPassNumberTemplateCode(), newPushConfigEnum);
            }
            log.info("患者过号推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
            pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
    }

    /**
     * Sends the video notice for keepOrder 3 orders. When called through the Spring proxy it runs
     * on the async executor, so the caller does not wait for the HTTP post. The message is built
     * by zkNewPushConfig with the "inquiry_notice" template and posted straight to the configured
     * push URL with HttpKit rather than through PushUtils; any exception while posting, parsing or
     * logging the reply is caught and logged, never rethrown.
     */
    @Async
    @Override
    public void zkImVideoPush(String admId) {
        // Looks the enum up by the template code of ZK_VIDEO_NOTIC itself.
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum(NewPushConfigEnum.ZK_VIDEO_NOTIC.getTemplateCode());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = zkNewPushConfig(newPushConfigEnum,admId,"inquiry_notice");
        // A missing order or openId yields null, and nothing is posted.
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        // zkNewPushConfig sets no page, so it is set here; admId "A1" gives
        // "/pages/orderDetail/index?id=A1", with the id appended without URL encoding.
        pushSubscribeMessageReqVO.setPage("/pages/orderDetail/index?id="+admId);
        log.info("示例极速购药视频推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        try {
            String body = HttpKit.jsonPost(projProperties.getWechatpushUrl(), JSON.toJSONString(pushSubscribeMessageReqVO));
            // The reply body is parsed into a BaseResponse and logged; the method returns nothing
            // either way.
            BaseResponse<String> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("小程序订阅推送返回值baseResponse: " + baseResponse.toString());
        } catch (Exception e) {
            log.error("小程序订阅推送失败" + e.getMessage());
        }
    }

    /**
     * Same flow as zkImVideoPush for the doctor's refund or refusal notice, using ZK_DOCTOR_REFUND
     * and the "inquiry_exception_notice" template; the order detail page is set the same way and
     * failures are only logged.
     */
    @Async
    @Override
    public void zkDoctorRefund(String admId) {
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum(NewPushConfigEnum.ZK_DOCTOR_REFUND.getTemplateCode());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = zkNewPushConfig(newPushConfigEnum,admId,"inquiry_exception_notice");
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        pushSubscribeMessageReqVO.setPage("/pages/orderDetail/index?id="+admId);
        log.info("示例医生拒绝开药推送" + JSON.toJSONString(pushSubscribeMessageReqVO));

        try {
            String body = HttpKit.jsonPost(projProperties.getWechatpushUrl(), JSON.toJSONString(pushSubscribeMessageReqVO));
            BaseResponse<String> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("小程序订阅推送返回值baseResponse: " + baseResponse.toString());
        } catch (Exception e) {
            log.error("小程序订阅推送失败" + e.getMessage());
        }
    }




    /**
     * Tells the patient a referral was handled. The referral record is found by XId, then the
     * original admission by the record's admission id, and either missing stops silently.
     * Organization type "1" sends the standard follow-up layout, type "2" sends
     * MZJHReferralForManager, which names both the transferring and the receiving doctor.
     */
    @Override
    public void referralForManager(String referralId, String hospitalId) {
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorTeamEntity entity = new DoctorTeamEntity();
        entity.setXId(referralId);
        queryWrapper.setEntity(entity);
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);
        if(null==doctorTeamEntity){
            return;
        }
        AdmissionEntity admissionEntity = admissionMapper.findById(doctorTeamEntity.getAdmissionId());
        if(null==admissionEntity){
            return;
        }

        // The organization type is queried only after both records are found, so a missing record
        // avoids the remote call.
        String hospitalType = getHospitalType(hospitalId);

        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("referral_manager".toLowerCase());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;
        if ("1".equals(hospitalType)) {
            pushSubscribeMessageReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(),
                    newPushConfigEnum, doctorTeamEntity.getAdmissionId());
        }
        if ("2".equals(hospitalType)) {
            // The referral record is passed so the builder can load the new admission through
            // getAdmissionIdNew.
            pushSubscribeMessageReqVO = MZJHReferralForManager(doctorTeamEntity, admissionEntity.getPatientId(),
                    admissionEntity,
                    projProperties.getReferralForManageTemplateCode(), newPushConfigEnum);
        }
        log.info("患者过号推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);

    }

    /**
     * Sends the follow-up reminder. The admission is found through queryAdmByOrderId with the
     * given id, and the message is built from that admission's patient and XId by a builder that
     * supplies fixed texts and page.
     */
    @Override
    public void OverdueFollowUp(String admissionId) {
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(admissionId);
        if(null==admissionEntity){
            return;
        }
        // The same literal serves as the enum key here and again as the template code handed to
        // the builder.
        NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum("fz_time_notice".toLowerCase());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = null;

        pushSubscribeMessageReqVO = overdueFollowUpPushConfig(admissionEntity.getPatientId(), newPushConfigEnum,
                admissionEntity.getXId(), "fz_time_notice".toLowerCase());

        log.info("复诊过15天推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
    }

    /**
     * Tells the doctor a new order arrived. The doctor's openId comes from the cloud account
     * service, and an unsuccessful reply or blank openId stops without sending. Admission and
     * patient are used without null checks, so both must exist.
     */
    @Override
    public void toNewOrderToDoctor(String admissionId) {
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(admissionId);
        // The admission returned by queryAdmByOrderId supplies the doctor id, the patient id and
        // the service type used below.
        PatientEntity patient = patientMapper.selectById(admissionEntity.getPatientId());
        BaseResponse<String> baseResponse = cloudAccountFeignClient.getOpenid(admissionEntity.getDoctorId());

        if(!baseResponse.isSuccess()){
            return;
        }
        String openId = baseResponse.getData();
        if(StringUtil.isBlank(openId)){
            return;
        }
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        // Client code and template are fixed literals, independent of the order's app code and of
        // project configuration; the page is left empty.
        pushSubscribeMessageReqVO.setClientCode("WX_SDFYY_DOC");
        pushSubscribeMessageReqVO.setTemplateCode("inquiry_commen_notify_doctor");
        pushSubscribeMessageReqVO.setPage("");
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        // Each field map holds one "value" entry; the initial capacity of 10 only sizes the map.
        Map<String, Object> patientMap = new HashMap<>(10);
        patientMap.put("value", patient.getPatientName());
        data.put("患者姓名",patientMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value","新订单提醒");
        data.put("提示说明",hintMap);

        Map<String, Object> ramarkMap = new HashMap<>(10);
        // servType 2 gets the consultation text and 3 the follow-up text; any other value leaves
        // the remark map empty, so 提醒内容 is sent as an empty object. servType must be non-null
        // here.
        if(admissionEntity.getServType().equals(2)){
            ramarkMap.put("value", patient.getPatientName() + "患者申请了您的在线咨询，请及时前往小程序接诊");
        }else if(admissionEntity.getServType().equals(3)){
            ramarkMap.put("value", patient.getPatientName() + "患者申请了您的在线复诊，请及时前往小程序接诊");
        }


        data.put("提醒内容",ramarkMap);
        pushSubscribeMessageReqVO.setData(data);

        log.info("新订单推送给医生{}",JSON.toJSONString(pushSubscribeMessageReqVO));
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
    }

    /**
     * Reminds the doctor to reply or to finish the write-up. The doctor openId is resolved as in
     * toNewOrderToDoctor. The remark is then set in three steps where a later match overwrites an
     * earlier one, and two checks stop without sending: a HOS admission that already has a medical
     * opinion, and a NOS admission whose follow-up medical record already exists.
     */
    @Override
    public void toNewMsgToDoctor(String admissionId) {

        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(admissionId);
        PatientEntity patient = patientMapper.selectById(admissionEntity.getPatientId());
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        // The message object is created before the openId checks; an early return just discards
        // it.
        BaseResponse<String> baseResponse = cloudAccountFeignClient.getOpenid(admissionEntity.getDoctorId());

        if(!baseResponse.isSuccess()){
            return;
        }
        String openId = baseResponse.getData();
        if(StringUtil.isBlank(openId)){
            return;
        }
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode("WX_SDFYY_DOC");
        pushSubscribeMessageReqVO.setTemplateCode("inquiry_commen_notify_doctor");
        pushSubscribeMessageReqVO.setPage("");
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        Map<String, Object> patientMap = new HashMap<>(10);
        patientMap.put("value", patient.getPatientName());
        data.put("患者姓名",patientMap);

        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value","回复提醒");
        data.put("提示说明",hintMap);

        Map<String, Object> ramarkMap = new HashMap<>(10);
        // The first condition adds nothing beyond the second, so only servType 3 gets this text.
        if(!admissionEntity.getServType().equals(2) && admissionEntity.getServType().equals(3)){
            ramarkMap.put("value", patient.getPatientName() + "患者正在等待您的回复,请及时处理,如果复诊已完成，请您及时书写复诊病历,完成复诊");
        }
        // Example: a HOS admission with a non-empty medical opinion returns here with a log; with
        // none, the remark becomes the consultation-ending reminder.
        if (ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())){
            if(!StringUtils.isEmpty(admissionEntity.getMedicalOpinion())){
                log.info("医生已经开具诊疗意见不推送,就诊id为：{}",admissionEntity.getXId());
                return;
            }
            ramarkMap.put("value", "您与"+patient.getPatientName()+"患者的咨询即将结束，请及时为患者开具诊疗意见。");
        }
        if (ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())) {
            // A non-null record means the follow-up case history is already written, so no
            // reminder is sent.
            PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionEntity.getXId());
            if(null!= entityVo){
                log.info("医生已经开具患者复诊病例不推送,就诊id为:{}",admissionEntity.getXId());
                return;
            }
            log.info("entityVo:{}",JSON.toJSONString(entityVo));
            ramarkMap.put("value", "您与"+patient.getPatientName()+"患者的复诊即将结束，请及时为患者开具复诊病历。");
        }


        // When none of the three steps set a remark, the field is sent as an empty map.
        data.put("提醒内容",ramarkMap);
        pushSubscribeMessageReqVO.setData(data);

        log.info("消息提醒推送给医生{}",JSON.toJSONString(pushSubscribeMessageReqVO));
        pushUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
    }

    @Override
    public void toNoticeMedicalcloudToDoctor(String admissionId) {

    }

    @Override
    public void toPatientAnesthesiaAssessment(String doctorName, String patientId, String admId) {
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName,patientId,
                PushConfigEnum.PATIENT_ANESTHESIA_ASSESSMENT,admId);
    }


    /**
     * 获取用户Id
     *
     * @param patientId 患者id
     * @return 患者信息
     */
    private PatientEntity getUserIdByPatient(String patientId) {

        //  患者信息
        PatientEntity oneByPatientId = patientMapper.findOneByPatientId(patientId);
        // Loads the patient by patient id; builders dereference the result only when the order has
        // no patient user id or when the patient name is needed.
        return oneByPatientId;
    }

    /**
     * 获取openId
     *
     * @param userId 用户id
     * @return String 返回的就是openId
     */
    private String wxAuthByCondition(String userId) {

        // Asks the account service for the auth record matching this user id with status
        // USER_STATUS and user type USER_TYPE, and returns its wxOpenid.
        log.info("userId:{}" + userId);
        UcWxAuthReqVo ucWxAuthReqVo = new UcWxAuthReqVo();
        ucWxAuthReqVo.setUserId(userId);
        //ucWxAuth表的UserStatus字段值
        ucWxAuthReqVo.setStatus(USER_STATUS);
        //ucWxAuth表的UserType字段值
        ucWxAuthReqVo.setUserType(USER_TYPE);
        log.info("=======得到oprnId{}========" + JSON.toJSONString(ucWxAuthReqVo));
        BaseResponse<UcWxAuthRespVo> wxAuthByCondition = nodeAccountClient.getWxAuthByCondition(ucWxAuthReqVo);
        log.info("得到oprnId{}" + JSON.toJSONString(wxAuthByCondition));
        // No record gives null, which every builder treats as a stop, returning null itself.
        if (wxAuthByCondition.getData() == null) {
            log.info("=================查询oprnId失败==推送失败==============");
            return null;
        }
        // A matched record whose wxOpenid is null also yields null and stops the builder.
        return wxAuthByCondition.getData().getWxOpenid();
    }

    /**
     * Same lookup as wxAuthByCondition with user type 4 in place of USER_TYPE; zkNewPushConfig is
     * its only caller.
     */
    private String wxAuthByConditionZK(String userId) {

        log.info("userId:{}" + userId);
        UcWxAuthReqVo ucWxAuthReqVo = new UcWxAuthReqVo();
        ucWxAuthReqVo.setUserId(userId);
        //ucWxAuth表的UserStatus字段值
        ucWxAuthReqVo.setStatus(USER_STATUS);
        //ucWxAuth表的UserType字段值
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

    /**
     * 设置排版时间
     *
     * @param scheduleDate  安排时间
     * @param scheduleRange 时间范围：上午、下午、晚上
     * @return String 返回排版时间
     */
    private String schedule(Date scheduleDate, Integer scheduleRange) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String scheduleDateStr = formatter.format(scheduleDate);
        String scheduleTime = "";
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
     * 获取客户端账号身份识别号
     *
     * @param admId
     * @return
     */
    private String getWeChatClientCode(String admId) {

        // Resolves the client code: order by admission id, then the order's app code, then the
        // weChatApplets patient push configuration for that app. A missing order or configuration
        // gives null, which the builders set on the message as is.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return null;
        }
        //应用码
        String appCode = orderEntity.getAppCode();
        // Each builder calls this after already loading the order, so the same order is read twice
        // per message.
        PushConfigurationDetailVO pushConfig = pushUtils.getPushConfig(appCode, "weChatApplets", "patient", "weChatApplets");
        if (null == pushConfig) {
            return null;
        }
        return pushConfig.getClientCode();
    }


    /**
     * 小程序订阅消息推送配置
     *
     * @param doctorName      医生姓名
     * @param patientId       患者id
     * @param pushConfigEnum  常量
     * @return PushSubscribeMessageReqVO
     */
    private PushSubscribeMessageReqVO appletPushConfig(String doctorName, String patientId, PushConfigEnum pushConfigEnum,String admId) {

        // Standard consultation layout. Steps in order: load the patient, load the order (none
        // means null), resolve the openId, then set openId, client code, the shared wxTemplateCode
        // and the enum's page, plus three fields: doctor name, the enum hint and the enum prompt.
        // Returns null when the order or openId is missing.
        String openId;
        //根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
        // The order's patient user id wins when non-empty; isNotEmpty tests only null and length,
        // so a space-only id still wins over the patient's.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
             openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
             // Fallback to the patient record's user id; the patient must exist in this case.
             openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        // Built only after every lookup succeeded, so a non-null return always carries an openId.
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        // The client code depends only on the admission's order, not on the enum entry.
        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(pushConfigEnum.getJumpUrl());

        // Insertion order keeps the fields in the order they are added, and each value sits in a
        // one-entry map under "value".
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  问诊医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("问诊医生", doctorNameMap);

        //  提示说明
        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", pushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        //  提醒内容
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", pushConfigEnum.getPromptContent());
        data.put("提醒内容", markMap);
        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;

    }

    /**
     * 小程序订阅消息推送配置（候诊提醒）
     *
     * @param doctorName      医生姓名
     * @param patientId       患者id
     * @param pushConfigEnum  常量
     * @return PushSubscribeMessageReqVO
     */
    private PushSubscribeMessageReqVO waiteAppletPushConfig(String doctorName, String patientId, PushConfigEnum pushConfigEnum,String admId,
            String waiteTime) {
        //根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Same order check and openId resolution as appletPushConfig; a missing order logs the
        // admission id and returns null before any account call. Fields are named 咨询医生, 提示说明 and
        // 提示内容.
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
        String openId;
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(pushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  咨询医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("咨询医生", doctorNameMap);

        //  提示说明
        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", pushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        //  提示内容
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", pushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);
        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;

    }

    /**
     * 复诊提醒订阅消息推送配置
     *
     * @param newPushConfigEnum
     */
    private PushSubscribeMessageReqVO overdueFollowUpPushConfig(String patientId, NewPushConfigEnum newPushConfigEnum, String admId, String templateCode) {
        // openId is resolved as in the other builders, but the template code comes from the
        // argument, the page is a fixed follow-up path, and the four fields are a fixed hospital
        // name, the patient name, a greeting and a remark.
        String openId;
        //  根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        //  openID为空
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        // Fixed page path, independent of any enum entry.
        pushSubscribeMessageReqVO.setPage("furtherConsultation/pages/onlineOutPatient/onlineOutPatient");

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  医院
        Map<String, Object> hospitalMap = new HashMap<>(10);
        hospitalMap.put("value", "示范诊疗中心");
        data.put("医院", hospitalMap);

        //  就诊人
        Map<String, Object> patientMap = new HashMap<>(10);
        // The patient record supplies the name unconditionally, so it must exist even when the
        // order carries the user id.
        patientMap.put("value", userIdByPatient.getPatientName());
        data.put("就诊人", patientMap);

        //  温馨提示
        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", "您好！距您上次就诊已一段时间，记得复诊。");
        data.put("温馨提示", hintMap);

        //  备注
        Map<String, Object> ramarkMap = new HashMap<>(10);
        ramarkMap.put("value", "互联网医院在线复诊、送药到家、护理上门！");
        data.put("备注", ramarkMap);

        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;
    }


    /**
     * 小程序订阅消息推送配置
     *
     * @param doctorName      医生姓名
     * @param patientId       患者id
     * @param newPushConfigEnum  常量
     * @return PushSubscribeMessageReqVO
     */
    private PushSubscribeMessageReqVO newAppletPushConfig(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum,String admId) {
        // Follow-up twin of appletPushConfig: identical lookups and null returns, but it reads
        // NewPushConfigEnum and labels the fields 复诊医生, 提示说明 and 提示内容.
        String openId;
        //根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
            // Order's patient user id first, patient's user id as fallback, exactly as in
            // appletPushConfig.
            if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
                openId = wxAuthByCondition(orderEntity.getPatientUserId());
            } else {
                openId = wxAuthByCondition(userIdByPatient.getUserId());
            }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  复诊医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("复诊医生", doctorNameMap);

        //  提示说明
        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", newPushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        //  提示内容
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);
        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;

    }


    /**
     * 小程序订阅消息推送配置（候诊提醒）
     *
     * @param doctorName      医生姓名
     * @param patientId       患者id
     * @param newPushConfigEnum  常量
     * @return PushSubscribeMessageReqVO
     */
    private PushSubscribeMessageReqVO watieNewAppletPushConfig(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum,String admId,
            String waiteTime) {
        //根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Same order check and openId resolution as newAppletPushConfig; a missing order logs and
        // returns null before any account call.
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
        String openId;
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  复诊医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("复诊医生", doctorNameMap);

        //  提示说明
        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", newPushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        //  提示内容
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);
        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;

    }

    /**
     * 获取医院类型
     * @param hospitalId
     * @return
     */
    private String getHospitalType(String hospitalId){
        // Builds the organization query from hospitalId; Integer.parseInt throws
        // NumberFormatException for a null or non-numeric id.
        QueryOrganDetailDTO queryOrganDetailDTO = new QueryOrganDetailDTO();
        queryOrganDetailDTO.setOrganId(Integer.parseInt(hospitalId));
        BaseResponse<QueryOrganDetailVO> hospitalTypeBase = organDetailClient.queryOrganDetail(queryOrganDetailDTO);
        // An unsuccessful reply yields null, which matches neither "1" nor "2" in the callers, so
        // they end up with no message.
        if(!hospitalTypeBase.isSuccess()){
            return null;
        }
        log.info("医院类型:{}", JSON.toJSONString(hospitalTypeBase.getData().getIsPublic()));
        // isPublic is turned into its string, so 2 becomes "2"; a successful reply must carry data
        // with isPublic set.
        return hospitalTypeBase.getData().getIsPublic().toString();
    }

    /**
     * 医院类型为2时的咨询推送配置
     * @param doctorName 医生姓名
     * @param patientId  获取openid用到
     * @param pushConfigEnum 推送项目
     * @return
     */
    private PushSubscribeMessageReqVO MZJHPushConfigForZX(String doctorName, String patientId, PushConfigEnum pushConfigEnum,String admId,String templateCode){
        // Organization-type-2 consultation layout: same order and openId lookups as
        // appletPushConfig, but the template code comes from the argument and the fields are 预约医生,
        // 提示类型 and 温馨提示, filled from the doctor name and the PushConfigEnum hint and prompt.
        String openId;
        //根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        // The caller passes MZJHWXTemplateCode for the acceptance notice or
        // vedioOnlineTemplateCode for the video notice.
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(pushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  预约医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("预约医生", doctorNameMap);

        //  提示类型
        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", pushConfigEnum.getHint());
        data.put("提示类型", hintMap);

        //  温馨提示
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", pushConfigEnum.getPromptContent());
        data.put("温馨提示", markMap);
        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;

    }
    /**
     * 医院类型为2时的复诊推送配置
     * @param doctorName 医生姓名
     * @param patientId  获取openid用到
     * @param newPushConfigEnum 推送项目
     * @return
     */
    private PushSubscribeMessageReqVO MZJHPushConfigForFZ(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum,String admId,String templateCode){
        // Same as MZJHPushConfigForZX but reading NewPushConfigEnum, with the same two template
        // codes coming from the same two callers.
        String openId;

        //根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  预约医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("预约医生", doctorNameMap);

        //  提示类型
        Map<String, Object> hintMap = new HashMap<>(10);
        hintMap.put("value", newPushConfigEnum.getHint());
        data.put("提示类型", hintMap);

        //  温馨提示
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("温馨提示", markMap);
        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;

    }
    /**
     * 医生拒绝就诊消息推送（医院类型为2）
     * @param doctorName
     * @param patientId
     * @param templateCode
     * @return
     */
    private PushSubscribeMessageReqVO MZJHDoctorRefusal(String doctorName,String patientId,String admId,
            String templateCode,String jumpUrl){
        //  根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // Beyond the order, loads the patient by primary key for the name and the admission by XId
        // for the refusal reason; a missing admission returns null before the openId call. The
        // page comes from the jumpUrl argument.
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }

        // selectById treats patientId as the primary key, whereas getUserIdByPatient goes through
        // findOneByPatientId; this record must exist because its name is dereferenced below.
        PatientEntity patientEntity = patientMapper.selectById(patientId);


        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setXId(admId);
        admWrapper.setEntity(admissionEntity);
        AdmissionEntity admission = (AdmissionEntity)admissionMapper.selectOne(admWrapper);
        if(null==admission){
            log.info("就诊记录为空");
            return null;
        }

        String openId;
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(jumpUrl);

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  患者
        Map<String, Object> patientNameMap = new HashMap<>(10);
        patientNameMap.put("value", patientEntity.getPatientName());
        data.put("患者", patientNameMap);

        //  医生姓名
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("医生姓名", doctorNameMap);

        //  拒绝原因
        Map<String, Object> markMap = new HashMap<>(10);
        // The admission's message field is sent as the refusal reason.
        markMap.put("value", admission.getMessage());
        data.put("拒绝原因", markMap);
        pushSubscribeMessageReqVO.setData(data);
        return pushSubscribeMessageReqVO;
    }

    /**
     * 过号推送（医院类型为2）
     * @param doctorName
     * @param patientId
     * @param admId
     * @param templateCode
     * @return
     */
    private PushSubscribeMessageReqVO MZJHPassNumber(String doctorName, String patientId, String admId,
            String templateCode,NewPushConfigEnum newPushConfigEnum){
        // Same structure as MZJHDoctorRefusal: order, patient by primary key, admission by XId,
        // then openId. Fields are the patient name, the doctor name and the enum prompt as remark,
        // with the enum's page.
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }

        PatientEntity patientEntity = patientMapper.selectById(patientId);


        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setXId(admId);
        admWrapper.setEntity(admissionEntity);
        AdmissionEntity admission = (AdmissionEntity)admissionMapper.selectOne(admWrapper);
        if(null==admission){
            log.info("就诊记录为空");
            return null;
        }

        String openId;
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admId));
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  就诊人
        Map<String, Object> patientNameMap = new HashMap<>(10);
        patientNameMap.put("value", patientEntity.getPatientName());
        data.put("就诊人", patientNameMap);

        //  预约医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", doctorName);
        data.put("预约医生", doctorNameMap);

        //  备注
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("备注", markMap);
        pushSubscribeMessageReqVO.setData(data);
        return pushSubscribeMessageReqVO;
    }

    /**
     * 转诊提醒
     * @param doctorTeamEntity
     * @param patientId
     * @param admissionEntity
     * @param templateCode
     * @return
     */
    private PushSubscribeMessageReqVO MZJHReferralForManager(DoctorTeamEntity doctorTeamEntity, String patientId,
            AdmissionEntity admissionEntity,
            String templateCode,NewPushConfigEnum newPushConfigEnum){
        // The order is found by the original admission's XId, and the client code through the same
        // id; the new admission comes from the referral record's getAdmissionIdNew. The
        // transferring doctor is the original admission's doctor, the receiving doctor the new
        // admission's, and the remark is the enum prompt.
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionEntity.getXId());
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admissionEntity.getXId());
            return null;
        }

        QueryWrapper<AdmissionEntity> admNewWrapper = new QueryWrapper<>();
        AdmissionEntity admissionNewEntity = new AdmissionEntity();
        admissionNewEntity.setXId(doctorTeamEntity.getAdmissionIdNew());
        admNewWrapper.setEntity(admissionNewEntity);
        AdmissionEntity admissionNew = (AdmissionEntity)admissionMapper.selectOne(admNewWrapper);
        // No new admission means no message, checked before the openId call.
        if(null==admissionNew){
            log.info("就诊记录为空");
            return null;
        }

        String openId;
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByCondition(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByCondition(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        pushSubscribeMessageReqVO.setClientCode(getWeChatClientCode(admissionEntity.getXId()));
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);
        pushSubscribeMessageReqVO.setPage(newPushConfigEnum.getJumpUrl());

        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  转出医生
        Map<String, Object> patientNameMap = new HashMap<>(10);
        patientNameMap.put("value", admissionEntity.getDoctorName());
        data.put("转出医生", patientNameMap);

        //  转入医生
        Map<String, Object> doctorNameMap = new HashMap<>(10);
        doctorNameMap.put("value", admissionNew.getDoctorName());
        data.put("转入医生", doctorNameMap);

        //  备注
        Map<String, Object> markMap = new HashMap<>(10);
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("备注", markMap);
        pushSubscribeMessageReqVO.setData(data);
        return pushSubscribeMessageReqVO;
    }


    /**
     * 小程序订阅消息推送配置
     *
     * @param newPushConfigEnum
     * @return PushSubscribeMessageReqVO
     */
    private PushSubscribeMessageReqVO zkNewPushConfig(NewPushConfigEnum newPushConfigEnum,String admId,String templateCode) {
        // Builds the message for keepOrder 3 orders: order first, then the patient from the
        // order's own patient id, the openId through wxAuthByConditionZK, a fixed client code and
        // the template from the argument. No page is set; both callers add it. Fields are the
        // order's doctor name and the enum hint and prompt.
        String openId;
        //得到推送用于openid的属性userId
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if(null ==orderEntity){
            log.error("获取的订单信息为空"+admId);
            return null;
        }
        //根据患者id获取患者信息
        PatientEntity userIdByPatient = getUserIdByPatient(orderEntity.getPatientId());

        // Uses wxAuthByConditionZK, which asks for user type 4 instead of USER_TYPE.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
            openId = wxAuthByConditionZK(orderEntity.getPatientUserId());
        } else {
            openId = wxAuthByConditionZK(userIdByPatient.getUserId());
        }
        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();

        pushSubscribeMessageReqVO.setOpenId(openId);

        // Fixed literal rather than the app-code lookup used by the other builders.
        pushSubscribeMessageReqVO.setClientCode("WX_NCZK-JSGY");
        pushSubscribeMessageReqVO.setTemplateCode(templateCode);


        Map<String, Map<String, Object>> data = new LinkedHashMap<>();

        //  咨询医生
        Map<String, Object> doctorNameMap = new HashMap<>();
        doctorNameMap.put("value", orderEntity.getDoctorName());
        data.put("咨询医生", doctorNameMap);

        //  提示说明
        Map<String, Object> hintMap = new HashMap<>();
        hintMap.put("value", newPushConfigEnum.getHint());
        data.put("提示说明", hintMap);

        //  提示内容
        Map<String, Object> markMap = new HashMap<>();
        markMap.put("value", newPushConfigEnum.getPromptContent());
        data.put("提示内容", markMap);
        pushSubscribeMessageReqVO.setData(data);
        log.info("data" + JSON.toJSONString(data));
        return pushSubscribeMessageReqVO;

    }

}
