/*
 * Sends Alipay mini-program subscription messages to a patient when something happens in an online
 * consultation, such as a doctor accepting, refusing, refunding, finishing, timing out, requesting
 * video or voice, referring, or closing a schedule. Each public method loads what it needs from
 * the admission, order or doctor-team tables and picks a message config. The config comes from
 * PushConfigEnum when the service type equals ServiceTypeEnum.HOS, otherwise from
 * NewPushConfigEnum; some events also branch on a hospital type string. A private builder then
 * resolves the patient's Alipay identifier through the account client and fills a
 * MiniappTmpMsgReqVO with platform, client code, template code, jump page and a two-entry data
 * map. The public method hands that message, or null when a builder stops early, to
 * PushUtils.pushAlipaySubscribeMessage.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.dto.organization.QueryOrganDetailDTO;
import com.doctoruser.api.pojo.vo.basedata.organization.QueryOrganDetailVO;
import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.common.pojo.vo.UserUniqueIdentifyReqVo;
import com.tormeria.common.pojo.vo.UserUniqueIdentifyRespVo;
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
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.client.NodeAccountFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.OrganDetailClient;
import com.tormeria.onlineoutpatient.core.utils.PushUtils;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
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
import org.springframework.stereotype.Service;

/**
 * Spring singleton behind AlipaySmallProgramPushService. Its only instance state is injected
 * collaborators and static constants, so concurrent calls share nothing mutable.
 */
@Service
public class AlipaySmallProgramPushServiceImpl implements AlipaySmallProgramPushService {

    private static final Logger log = LoggerFactory.getLogger(AlipaySmallProgramPushServiceImpl.class);
    //上午上班时间
    public static final String MORNING_START = "09:00:00";

    //下午上班时间
    public static final String AFTERNOON_START = "13:00:00";

    //晚上上班时间
    public static final String EVENING_START = "18:00:00";

    /**
     * Sent as the status field of the WeChat auth lookup in wxAuthByConditionZK.
     */
    public static final short USER_STATUS = 1;

    /**
     * Sent as the userType field of the unique-identify lookup in zfbAuthByCondition.
     */
    public static final int USER_TYPE = 0;


    /**
     * Sent as the type field of the unique-identify lookup in zfbAuthByCondition.
     */
    public static final int TYPE = 2;

    /**
     * Platform value written into every MiniappTmpMsgReqVO this class builds.
     */
    public static final String ALIPAY = "alipay";


    /**
     * Client code written into every Alipay message; the WeChat builder zkNewPushConfig sets its
     * own literal instead.
     */
    public static final String CLIENT_CODE = "ALI_NCEFY";

    /**
     * Read by getUserIdByPatient, whose row supplies the user id when the order carries no patient
     * user id.
     */
    @Autowired
    private PatientMapper patientMapper;
    /**
     * Account service used to turn a user id into the Alipay unique identifier or the WeChat
     * openid that a message is addressed to.
     */
    @Autowired
    private NodeAccountFeignClient nodeAccountClient;
    /**
     * Source of the template codes; each builder either reads one itself or receives one picked by
     * its caller.
     */
    @Autowired
    private ProjProperties projProperties;
    /**
     * Final sink for every message built here; it is handed null whenever a builder stops early.
     */
    @Autowired
    private PushUtils pushUtils;
    /**
     * Orders are looked up by admission id in every builder; a missing order stops the build.
     */
    @Autowired
    private OrderMapper orderMapper;
    /**
     * Supplies admissions by id through findById, and through entity-matched selectOne in the
     * refusal, pass-number and manager-referral builders.
     */
    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Resolves a referral id to a doctor-team row that links the patient, the original admission
     * and, for manager referrals, a new admission.
     */
    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    /**
     * Queried by getHospitalType for the organisation's isPublic value, which decides between the
     * two builder families.
     */
    @Autowired
    private OrganDetailClient organDetailClient;


    /**
     * The hospital type is fetched before branching, so a hospitalId that Integer.parseInt rejects
     * throws before any message is built. Example: servType equal to HOS and hospital type "2"
     * take the MZJHPushConfigForZX path with the consultation template. A hospital type of null or
     * any other value leaves the message null, and that null is still passed to pushUtils.
     */
    @Override
    public void onlineVisitsProgramDoctorReceivePush(String patientId, String doctorName, String admId, Integer servType, String hospitalId) {
        //判断医院
        String hospitalType = getHospitalType(hospitalId);
        // The HOS value is the receiver of equals, so a null servType fails the check and falls to
        // the NewPushConfigEnum branch.
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            // The key is already lowercase, so toLowerCase leaves it unchanged and the enum lookup
            // uses the literal as written.
            PushConfigEnum pushConfigEnum =
                    PushConfigEnum.getPushConfigEnum ("doctor_received_remind" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = null;
            // The two ifs are independent rather than else-if; since hospitalType is one string,
            // at most one of them can match.
            if ("1".equals(hospitalType)) {
                miniappTmpMsgReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            }
            if ("2".equals(hospitalType)) {
                // This path passes explicitly the same consultation template property that
                // appletPushConfig reads for itself.
                miniappTmpMsgReqVO = MZJHPushConfigForZX(doctorName, patientId, pushConfigEnum, admId, projProperties.getAlipayConsultationTemplateCode());
            }
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            // Non-HOS services use the NewPushConfigEnum table with the same key, so the two
            // tables can carry different pages and texts for one event.
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("doctor_received_remind" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = null;
            if ("1".equals(hospitalType)) {
                miniappTmpMsgReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            }
            if ("2".equals(hospitalType)) {
                miniappTmpMsgReqVO = MZJHPushConfigForFZ(doctorName, patientId, newPushConfigEnum, admId, projProperties.getAlipayConsultationTemplateCode());
            }
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }
    }

    /**
     * No hospital type lookup here, so any hospital gets the generic builder with the consultation
     * template code.
     */
    @Override
    public void onlineVisitsProgramRefundPush(String doctorName, String patientId, String admId, Integer servType) {
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            //在线问诊医生退费推送
            PushConfigEnum pushConfigEnum =
                    PushConfigEnum.getPushConfigEnum ("order_cancel_notify" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            // Logged before sending, so the payload, or null when the builder stopped, is recorded
            // even if the push throws.
            log.info("在线咨询医生退费推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            //在线复诊医生退费推送
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("order_cancel_notify" .toLowerCase () );
            // Same key as the HOS branch, but read from NewPushConfigEnum for follow-up visits.
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            log.info("在线复诊医生退费推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );

        }
    }

    /**
     * Like the refund push, this picks a table only by servType and always uses the generic
     * builder for that table.
     */
    @Override
    public void onlineVisitsProgramCompletionPush(String doctorName, String patientId, String admId, Integer servType) {
        if (ServiceTypeEnum.HOS.getValue().equals(servType)) {
            //在线问诊-问诊完成推送
            PushConfigEnum pushConfigEnum =
                    PushConfigEnum.getPushConfigEnum ("server_finished_notify" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            log.info("在线咨询问诊完成推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            //在线复诊问诊完成推送
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("server_finished_notify" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            log.info("在线复诊问诊完成推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }

    }

    /**
     * Works from the admission id in param, not from caller-supplied names. The service type,
     * doctor name, patient id and organisation all come from the stored admission, and a missing
     * admission ends the call silently.
     */
    @Override
    public void onlineVisitsVideoRequestPush(InitiateVideoReqVo param) {
        AdmissionEntity admissionEntity = admissionMapper.findById (param.getAdmId ());
        if (null == admissionEntity) {
            return;
        }
        // Expects an order row for the admission's order id; its keepOrder field is read without a
        // check.
        OrderEntity orderEntity = orderMapper.selectById (admissionEntity.getOrderId ());
        // Objects.equals boxes the literal to Integer, so only an Integer keepOrder of 3 skips the
        // push.
        if (Objects.equals (3, orderEntity.getKeepOrder ()) ) {//在线续方
            return;
        }
        //判断医院
        String hospitalType = getHospitalType(admissionEntity.getOrganId());
        // Unlike the methods that take servType as an argument, this reads it from the stored
        // admission.
        if (ServiceTypeEnum.HOS.getValue().equals (admissionEntity.getServType ()) ) {
            PushConfigEnum pushConfigEnum = null;

            // A null type and "1" both select the video config, and "2" selects sound. Any other
            // value leaves the config null, and the builders read its jump URL, so callers are
            // expected to send null, "1" or "2".
            if (Objects.isNull (param.getType ()) || Objects.equals ("1", param.getType ())) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum ("video_request_notify".toLowerCase () );
            } else if (Objects.equals ("2", param.getType ())) {
                pushConfigEnum = PushConfigEnum.getPushConfigEnum ("sound_request_notify".toLowerCase () );
            }
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = null;
            if ("1".equals(hospitalType)) {
                miniappTmpMsgReqVO = appletPushConfig(admissionEntity.getDoctorName(),
                        admissionEntity.getPatientId(),
                        pushConfigEnum, param.getAdmId());
            }
            if ("2".equals(hospitalType)) {
                miniappTmpMsgReqVO = MZJHPushConfigForZX(admissionEntity.getDoctorName(),
                        admissionEntity.getPatientId(),
                        pushConfigEnum, param.getAdmId(), projProperties.getVedioOnlineTemplateCode());
            }
            //在线咨询医生向患者发起视频推送
            log.info("在线咨询医生向患者发起视频推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            // Mirrors the HOS branch with NewPushConfigEnum and the follow-up builders, including
            // the same null, "1", "2" rule for param.getType().
            NewPushConfigEnum newPushConfigEnum = null;
            if (Objects.isNull (param.getType ()) || Objects.equals ("1", param.getType ())) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum ("video_request_notify".toLowerCase () );
            } else if (Objects.equals ("2", param.getType ())) {
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum ("sound_request_notify".toLowerCase () );
            }
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = null;
            if ("1".equals(hospitalType)) {
                miniappTmpMsgReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum, param.getAdmId());
            }
            if ("2".equals(hospitalType)) {
                miniappTmpMsgReqVO = MZJHPushConfigForFZ(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum, param.getAdmId(), projProperties.getVedioOnlineTemplateCode());
            }
            //在线复诊医生向患者发起视频推送
            log.info("在线复诊医生向患者发起视频推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }
    }

    /**
     * The doctor-team row supplies the patient id, admission id and doctor name, so only
     * referralId and servType come from the caller. A referral id with no row ends the call
     * silently.
     */
    @Override
    public void onlineReferralPush(String referralId, Integer servType) throws AdmissionException {
        log.info("referralId:{}" + referralId);
        // Raw QueryWrapper, so the selectOne result needs the cast below.
        QueryWrapper queryWrapper = new QueryWrapper ();
        DoctorTeamEntity entity = new DoctorTeamEntity ();
        entity.setXId (referralId);
        // With setEntity, MyBatis-Plus turns the entity's non-null fields into equality
        // conditions, so the query matches on xId alone.
        queryWrapper.setEntity (entity);
        // MyBatis selectOne throws when more than one row matches, so referral ids are expected to
        // be unique.
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne (queryWrapper);
        if (null == doctorTeamEntity) {
            return;
        }
        log.info("doctorTeamEntity:{}" + doctorTeamEntity.toString());
        String patientId = doctorTeamEntity.getPatientId ();
        String admId = doctorTeamEntity.getAdmissionId ();
        String doctorName = doctorTeamEntity.getAdmissionDoctorName ();
        if (ServiceTypeEnum.HOS.getValue().equals (servType) ) {
            //在线咨询转诊推送
            PushConfigEnum pushConfigEnum =
                    PushConfigEnum.getPushConfigEnum ("doctor_referred_remind" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            log.info("在线咨询转诊推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            //在线复诊转诊推送
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("doctor_referred_remind" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            log.info("在线复诊医生转诊推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }
    }

    /**
     * No hospital type lookup; servType alone chooses between the generic builders.
     */
    @Override
    public void onlineVisitsTimeOutPush(String patientId, String doctorName, String admId, Integer servType) {
        if (ServiceTypeEnum.HOS.getValue().equals (servType) ) {
            //在线咨询医生超时未接诊推送
            PushConfigEnum pushConfigEnum =
                    PushConfigEnum.getPushConfigEnum ("timeout_processing_notification" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            log.info("在线咨询医生超时未接诊消息推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            //在线复诊医生超时未接诊推送
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("timeout_processing_notification" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            log.info("在线复诊医生超时未接诊消息推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }
    }

    /**
     * For hospital type "2" the enum's page, hint and prompt are unpacked and passed to
     * MZJHDoctorRefusal with the doctor-refuse template. That builder also requires the admission
     * row to exist.
     */
    @Override
    public void onlineVisitsRefusalPush(String patientId, String doctorName, String admId, Integer servType, String hospitalId) {
        //判断医院
        String hospitalType = getHospitalType(hospitalId);
        if (ServiceTypeEnum.HOS.getValue().equals (servType) ) {
            //在线咨询医生拒绝就诊消息推送
            PushConfigEnum pushConfigEnum =
                    PushConfigEnum.getPushConfigEnum ("refusal_treatment_notify" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = null;
            if ("1".equals(hospitalType)) {
                miniappTmpMsgReqVO = appletPushConfig(doctorName, patientId, pushConfigEnum, admId);
            }
            if ("2".equals(hospitalType)) {
                // The enum fields are passed one by one because MZJHDoctorRefusal takes plain
                // strings and so serves both enum tables.
                miniappTmpMsgReqVO = MZJHDoctorRefusal(doctorName, patientId, admId, projProperties.getDoctorRefuseTemplateCode(),
                        pushConfigEnum.getJumpUrl(), pushConfigEnum.getHint(), pushConfigEnum.getPromptContent());
            }

            log.info("在线咨询医生拒绝就诊消息推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            //在线复诊医生拒绝就诊消息推送
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("refusal_treatment_notify" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = null;
            if ("1".equals(hospitalType)) {
                miniappTmpMsgReqVO = newAppletPushConfig(doctorName, patientId, newPushConfigEnum, admId);
            }
            if ("2".equals(hospitalType)) {
                // Same call as the HOS branch, fed from NewPushConfigEnum instead.
                miniappTmpMsgReqVO = MZJHDoctorRefusal(doctorName, patientId, admId, projProperties.getDoctorRefuseTemplateCode(),
                        newPushConfigEnum.getJumpUrl(), newPushConfigEnum.getHint(), newPushConfigEnum.getPromptContent());
            }
            log.info("在线复诊医生拒绝就诊消息推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }
    }

    /**
     * Sends only while the admission is still in consultation; a missing admission or any other
     * status returns without sending. The doctor name and patient id in the message come from the
     * order, so an order is expected for the admission.
     */
    @Override
    public void onlineVisitsSeekMedicalAdvicePush(String admissionId, String templateCode, String type) throws AdmissionException {
        log.info("传入的类型为type:{}" + type);
        // Loaded before the admission checks; on the early returns below it is simply not used.
        OrderEntity orderEntity = orderMapper.findByAdmId (admissionId);
        AdmissionEntity admissionMapperById = admissionMapper.findById (admissionId);
        if (null == admissionMapperById) {
            return;
        }
        // Status is compared with the IN_CONSULTATION value as receiver, so a null status also
        // returns early.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue ().equals (admissionMapperById.getStatus ()) ) {
            return;
        }
        if (ServiceTypeEnum.HOS.getValue().equals (admissionMapperById.getServType ()) ) {
            //患者2小时未回复消息推送
            PushConfigEnum pushConfigEnum = null;
            // "0" and "1" map to the same treatment_notify config and "2" maps to
            // treatment_notify_overtime. Other values leave the config null, and appletPushConfig
            // reads its jump URL, so callers are expected to send one of the three.
            if ("0".equals (type)) {
                //在线咨询-继续就诊
                pushConfigEnum = PushConfigEnum.getPushConfigEnum ("treatment_notify" .toLowerCase () );
            } else if ("1".equals (type)) {
                //在线咨询2小时未询问
                pushConfigEnum = PushConfigEnum.getPushConfigEnum ("treatment_notify" .toLowerCase () );
            } else if ("2".equals (type)) {
                //在线咨询-患者超时未回复消息推送
                pushConfigEnum = PushConfigEnum.getPushConfigEnum ("treatment_notify_overtime" .toLowerCase () );
            }
            log.info("pushConfigEnum:{}" + JSON.toJSONString(pushConfigEnum));
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = appletPushConfig(orderEntity.getDoctorName(), orderEntity.getPatientId(), pushConfigEnum, admissionId);
            log.info("在线咨询患者2小时未回复消息推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            //在线复诊 患者2小时未回复消息推送
            NewPushConfigEnum newPushConfigEnum = null;
            // Same mapping as the HOS branch, read from NewPushConfigEnum.
            if ("0".equals (type)) {
                //继续就诊
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum ("treatment_notify" .toLowerCase () );
            } else if ("1".equals (type)) {
                //2小时未询问
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum ("treatment_notify" .toLowerCase () );
            } else if ("2".equals (type)) {
                //患者超时未回复消息推送
                newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum ("treatment_notify_overtime" .toLowerCase () );
            }
            log.info("newPushConfigEnum:{}" + JSON.toJSONString(newPushConfigEnum));
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = newAppletPushConfig(orderEntity.getDoctorName(), orderEntity.getPatientId(), newPushConfigEnum, admissionId);
            log.info("在线复诊患者2小时未回复消息推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }

    }

    /**
     * Expects the admission to exist, because its service type and patient id are read directly.
     * The doctor name comes from the caller instead. The message is declared up front so that each
     * branch only builds it and a single push follows.
     */
    @Override
    public void doctorCloseSchedule(String doctorName, String admissionId) {
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = null;
        AdmissionEntity admissionMapperById = admissionMapper.findById (admissionId);
        log.info("admissionMapperById:{}" + JSON.toJSONString(admissionMapperById));
        if (ServiceTypeEnum.HOS.getValue().equals (admissionMapperById.getServType ()) ) {
            PushConfigEnum pushConfigEnum = PushConfigEnum.getPushConfigEnum ("doctor_close_schedule" .toLowerCase () );
            log.info("pushConfigEnum:{}" + JSON.toJSONString(pushConfigEnum));
            miniappTmpMsgReqVO = appletPushConfig(doctorName, admissionMapperById.getPatientId(), pushConfigEnum, admissionId);
        } else {
            NewPushConfigEnum newPushConfigEnum = NewPushConfigEnum.getPushConfigEnum ("doctor_close_schedule" .toLowerCase () );
            miniappTmpMsgReqVO = newAppletPushConfig(doctorName, admissionMapperById.getPatientId(), newPushConfigEnum, admissionId);
            log.info("newPushConfigEnum:{}" + JSON.toJSONString(newPushConfigEnum));
        }
        //医生停诊小程序推送
        log.info("医生停诊小程序推送" + JSON.toJSONString(miniappTmpMsgReqVO));
        pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        // Reached once pushAlipaySubscribeMessage returns without throwing.
        log.info("医生停诊小程序推送成功");
    }

    /**
     * 患者候诊提醒推送
     *
     * @param admissionId
     */
    @Override
    public void patientWaiteRemind(String admissionId) {
        // Needs both the admission and its order; if either is missing the call returns without
        // sending.
        AdmissionEntity admissionEntity = admissionMapper.findById (admissionId);
        if (null == admissionEntity) {
            return;
        }
        OrderEntity orderEntity = orderMapper.findByAdmId (admissionId);
        if (null == orderEntity) {
            return;
        }
        String scheduleStartTime = orderEntity.getScheduleStartTime ();
        String scheduleEndTime = orderEntity.getScheduleEndTime ();
        // Joins the order's schedule start and end with a dash. Example: start "09:00" and end
        // "09:30" give "09:00-09:30"; a null side becomes the text "null" through string
        // concatenation.
        String waiteTime = scheduleStartTime + "-" + scheduleEndTime;
        if (ServiceTypeEnum.HOS.getValue().equals (admissionEntity.getServType ()) ) {
            PushConfigEnum pushConfigEnum =
                    PushConfigEnum.getPushConfigEnum ("waiting_reminder" .toLowerCase () );
            // The waiting builders take the joined time string along with the usual doctor,
            // patient, config and admission id.
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = waiteAppletPushConfig(admissionEntity.getDoctorName(),
                    admissionEntity.getPatientId(), pushConfigEnum, admissionId, waiteTime);
            log.info("患者候诊提醒推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        } else {
            //在线复诊患者候诊提醒推送
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("waiting_reminder" .toLowerCase () );
            MiniappTmpMsgReqVO miniappTmpMsgReqVO = watieNewAppletPushConfig(admissionEntity.getDoctorName(),
                    admissionEntity.getPatientId(), newPushConfigEnum, admissionId, waiteTime);
            log.info("患者候诊提醒推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
        }
    }

    /**
     * 患者过号推送
     *
     * @param admissionId
     */
    @Override
    public void passNumber(String admissionId,String hospitalId) {
        // Uses NewPushConfigEnum for every service type, with no servType branch. A missing
        // admission ends the call before the hospital lookup.
        AdmissionEntity admissionEntity = admissionMapper.findById (admissionId);
        if (null == admissionEntity) {
            return;
        }
        //判断医院
        String hospitalType = getHospitalType (hospitalId);
            NewPushConfigEnum newPushConfigEnum =
                    NewPushConfigEnum.getPushConfigEnum ("pass_number" .toLowerCase () );
        MiniappTmpMsgReqVO miniappTmpMsgReqVO=null;
            if ("1".equals(hospitalType)) {
                miniappTmpMsgReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum, admissionId);
            }
            if ("2".equals(hospitalType)) {
                // Hospital type "2" passes the admission's own xId as the admission id.
                // MZJHPassNumber then requires both an order and an admission row for that id.
                miniappTmpMsgReqVO = MZJHPassNumber(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), admissionEntity.getXId(), projProperties.getPassNumberTemplateCode(), newPushConfigEnum);
            }
            log.info("患者过号推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );

    }

    /**
     * Goes from the referral id to the doctor-team row, then to the original admission; either
     * missing ends the call silently. For hospital type "2" the builder also requires the new
     * admission named by the team row.
     */
    @Override
    public void referralForManager(String referralId,String hospitalId) {
        QueryWrapper queryWrapper = new QueryWrapper ();
        DoctorTeamEntity entity = new DoctorTeamEntity ();
        entity.setXId (referralId);
        queryWrapper.setEntity (entity);
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne (queryWrapper);
        if (null == doctorTeamEntity) {
            return;
        }
        AdmissionEntity admissionEntity = admissionMapper.findById (doctorTeamEntity.getAdmissionId ());
        if (null == admissionEntity) {
            return;
        }
        //判断医院
        String hospitalType = getHospitalType (hospitalId);
        NewPushConfigEnum newPushConfigEnum =
                NewPushConfigEnum.getPushConfigEnum ("referral_manager" .toLowerCase () );
        MiniappTmpMsgReqVO miniappTmpMsgReqVO=null;
        if ("1".equals(hospitalType)) {
            // Hospital type "1" builds from the original admission id held on the doctor-team row.
            miniappTmpMsgReqVO = newAppletPushConfig(admissionEntity.getDoctorName(), admissionEntity.getPatientId(), newPushConfigEnum, doctorTeamEntity.getAdmissionId());
            }
            if ("2".equals(hospitalType)) {
            miniappTmpMsgReqVO = MZJHReferralForManager(doctorTeamEntity, admissionEntity.getPatientId(), admissionEntity, projProperties.getReferralForManageTemplateCode(), newPushConfigEnum);
            }

            log.info("患者过号推送" + JSON.toJSONString(miniappTmpMsgReqVO));
            pushUtils.pushAlipaySubscribeMessage (miniappTmpMsgReqVO );
    }


    /**
     * 查询患者
     *
     * @param patientId
     * @return
     */
    private PatientEntity getUserIdByPatient(String patientId) {
        // May return null. The builders read this row only when the order's patient user id is
        // empty, so the patient must exist on that path.
        PatientEntity oneByPatientId = patientMapper.findOneByPatientId (patientId);
        return oneByPatientId;
    }

    /**
     * 通过userId 查询支付宝用户的openId
     *
     * @param patientUserId
     * @return
     */
    private String zfbAuthByCondition(String patientUserId) {

        // Asks the account service for the identifier addressed by Alipay messages, using the TYPE
        // and USER_TYPE constants plus the user id. The returned unique identifier becomes the
        // message's openId.
        log.info("查询支付宝个人userId信息传参:{}",patientUserId);
        UserUniqueIdentifyReqVo userUniqueIdentifyReqVo = new UserUniqueIdentifyReqVo ();
        userUniqueIdentifyReqVo.setType (TYPE);
        userUniqueIdentifyReqVo.setUserId (patientUserId);
        userUniqueIdentifyReqVo.setUserType (USER_TYPE);
        log.info ("=======得到userId{}========" + JSON.toJSONString (userUniqueIdentifyReqVo));
        BaseResponse<UserUniqueIdentifyRespVo> uniqueIdentify = nodeAccountClient.getUniqueIdentify (userUniqueIdentifyReqVo);
        log.info ("=======得到userId{}", JSONObject.toJSONString (uniqueIdentify));
        // Both checks are needed: the client may return no response at all, or a response without
        // data. Either way null tells the builder not to send.
        if (null==uniqueIdentify || null == uniqueIdentify.getData ()) {
            log.info ("=================查询userId失败==推送失败==============");
            return null;
        }
        return uniqueIdentify.getData ().getUniqueIdentify ();
    }


    /**
     * 通过userId 查询微信 openId
     *
     * @param userId
     * @return
     */
    private String wxAuthByConditionZK(String userId) {
        // WeChat counterpart of zfbAuthByCondition: it sends USER_STATUS, user type 4 and the user
        // id, and returns the WeChat openid. Only the data is checked, so a non-null response is
        // expected.
        log.info("userId:{}" + userId);
        UcWxAuthReqVo ucWxAuthReqVo = new UcWxAuthReqVo ();
        ucWxAuthReqVo.setUserId (userId);
        ucWxAuthReqVo.setStatus (USER_STATUS);
        ucWxAuthReqVo.setUserType ((short) 4);
        log.info ("=======得到oprnId{}========" + JSON.toJSONString (ucWxAuthReqVo));
        BaseResponse<UcWxAuthRespVo> wxAuthByCondition = nodeAccountClient.getWxAuthByCondition (ucWxAuthReqVo);
        log.info ("得到oprnId{}" + JSON.toJSONString (wxAuthByCondition));
        if (wxAuthByCondition.getData () == null) {
            log.info ("=================查询oprnId失败==推送失败==============");
            return null;
        }
        return wxAuthByCondition.getData ().getWxOpenid ();
    }


    /**
     * Formats the day as yyyy年MM月dd日 and appends a space plus the start time for the range.
     * Example: a range equal to AFTERNOON's value gives the formatted day followed by " 13:00:00".
     * A range matching none of the three returns an empty string.
     */
    private String schedule(Date scheduleDate, Integer scheduleRange) {
        // SimpleDateFormat is not thread-safe, so a fresh local instance keeps this singleton safe
        // to call concurrently.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");
        String scheduleDateStr = formatter.format (scheduleDate);
        String scheduleTime = "";
        if (ScheduleRecordEnum.MORNING.getValue ().equals (scheduleRange)) {
            scheduleTime = scheduleDateStr + " " + MORNING_START;
        }
        if (ScheduleRecordEnum.AFTERNOON.getValue ().equals (scheduleRange)) {
            scheduleTime = scheduleDateStr + " " + AFTERNOON_START;
        }
        if (ScheduleRecordEnum.EVENING.getValue ().equals (scheduleRange)) {
            scheduleTime = scheduleDateStr + " " + EVENING_START;
        }
        return scheduleTime;


    }

    /**
     * Requires an order for admId, or it logs and returns null. The recipient comes from the
     * order's patient user id when that is non-empty, otherwise from the patient row's user id.
     * The template is always the Alipay consultation code, so only the page and the two texts vary
     * by event.
     */
    private MiniappTmpMsgReqVO appletPushConfig(String doctorName, String patientId, PushConfigEnum pushConfigEnum, String admId) {
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId;
        // StringUtils.isNotEmpty treats null and "" alike, so both fall back to the patient row; a
        // blank string of spaces does not.
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }
        // No identifier means no recipient, so null is returned and the caller passes null on to
        // pushUtils.
        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (projProperties.getAlipayConsultationTemplateCode ());
        miniappTmpMsgReqVO.setPage (pushConfigEnum.getJumpUrl ());
        // LinkedHashMap keeps 提醒描述 before 服务建议 when the map is serialised; the inner HashMap size
        // 10 is only a capacity hint.
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", pushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", pushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        log.info ("data" + JSON.toJSONString (data));
        return miniappTmpMsgReqVO;
    }

    /**
     * Produces the same fields as appletPushConfig: the consultation template code, the enum's
     * page, and a data map with the hint and prompt content.
     */
    private MiniappTmpMsgReqVO waiteAppletPushConfig(String doctorName, String patientId, PushConfigEnum pushConfigEnum, String admId, String waiteTime) {
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }
        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (projProperties.getAlipayConsultationTemplateCode ());
        miniappTmpMsgReqVO.setPage (pushConfigEnum.getJumpUrl ());
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", pushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", pushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        log.info ("data" + JSON.toJSONString (data));
        return miniappTmpMsgReqVO;
    }

    /**
     * NewPushConfigEnum counterpart of appletPushConfig, with the same order check, recipient
     * precedence and fixed consultation template code.
     */
    private MiniappTmpMsgReqVO newAppletPushConfig(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum, String admId) {
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }

        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (projProperties.getAlipayConsultationTemplateCode ());
        miniappTmpMsgReqVO.setPage (newPushConfigEnum.getJumpUrl ());
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", newPushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", newPushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        log.info ("data" + JSON.toJSONString (data));
        return miniappTmpMsgReqVO;
    }

    /**
     * Follow-up waiting-reminder builder; it fills the same fields as newAppletPushConfig from a
     * NewPushConfigEnum.
     */
    private MiniappTmpMsgReqVO watieNewAppletPushConfig(String doctorName, String patientId, NewPushConfigEnum newPushConfigEnum, String admId, String waiteTime) {
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }
        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (projProperties.getAlipayConsultationTemplateCode ());
        miniappTmpMsgReqVO.setPage (newPushConfigEnum.getJumpUrl ());
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", newPushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", newPushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        log.info ("data" + JSON.toJSONString (data));
        return miniappTmpMsgReqVO;
    }

    /**
     * 判断哪个医院
     *
     * @param hospitalId
     * @return
     */
    private String getHospitalType(String hospitalId) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, so callers
        // need a numeric organisation id.
        QueryOrganDetailDTO queryOrganDetailDTO = new QueryOrganDetailDTO ();
        queryOrganDetailDTO.setOrganId (Integer.parseInt (hospitalId));
        BaseResponse<QueryOrganDetailVO> hospitalTypeBase = organDetailClient.queryOrganDetail (queryOrganDetailDTO);
        // A failed response returns null, which matches neither "1" nor "2" in the callers, so
        // their message stays null.
        if (!hospitalTypeBase.isSuccess ()) {
            return null;
        }
        // On success, data and isPublic are expected to be non-null. Its string form is what
        // callers compare against "1" and "2", e.g. an Integer 2 becomes "2".
        log.info ("医院类型:{}", JSON.toJSONString (hospitalTypeBase.getData ().getIsPublic ()));
        //返回的医院类型
        return hospitalTypeBase.getData ().getIsPublic ().toString ();
    }

    /**
     * Same steps as appletPushConfig, but the template code is chosen by the caller, which picks
     * the consultation or video template per event.
     */
    private MiniappTmpMsgReqVO MZJHPushConfigForZX(String doctorName,
                                                   String patientId,
                                                   PushConfigEnum pushConfigEnum,
                                                   String admId,
                                                   String templateCode) {
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }

        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (templateCode);
        miniappTmpMsgReqVO.setPage (pushConfigEnum.getJumpUrl ());
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", pushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", pushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        log.info ("data" + JSON.toJSONString (data));
        return miniappTmpMsgReqVO;
    }

    /**
     * NewPushConfigEnum version of MZJHPushConfigForZX, also taking the template code from the
     * caller.
     */
    private MiniappTmpMsgReqVO MZJHPushConfigForFZ(String doctorName,
                                                   String patientId,
                                                   NewPushConfigEnum newPushConfigEnum,
                                                   String admId,
                                                   String templateCode) {
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }
        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (templateCode);
        miniappTmpMsgReqVO.setPage (newPushConfigEnum.getJumpUrl ());
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", newPushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", newPushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        log.info ("data" + JSON.toJSONString (data));
        return miniappTmpMsgReqVO;
    }


    /**
     * 医生拒绝就诊消息推送
     *
     * @param doctorName
     * @param patientId
     * @param admId
     * @return
     */
    private MiniappTmpMsgReqVO MZJHDoctorRefusal(String doctorName,
                                                 String patientId,
                                                 String admId,
                                                 String templateCode, String jumpUrl, String hint, String promptContent) {
        // Takes page, hint and prompt as plain strings so both enum tables can use it. Besides the
        // order, it requires an admission row whose xId equals admId, returning null if none. The
        // admission is only checked for existence.
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        // Entity-matched query, so only the non-null xId becomes a condition; selectOne throws if
        // several admissions share it.
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<> ();
        AdmissionEntity admissionEntity = new AdmissionEntity ();
        admissionEntity.setXId (admId);
        admWrapper.setEntity (admissionEntity);
        AdmissionEntity admission = admissionMapper.selectOne (admWrapper);
        if (null == admission) {
            log.info ("就诊记录为空");
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }
        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (templateCode);
        miniappTmpMsgReqVO.setPage (jumpUrl);
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", hint);
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", promptContent);
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);

        return miniappTmpMsgReqVO;
    }


    /**
     * 患者过号推送
     *
     * @param doctorName
     * @param patientId
     * @param admId
     * @param templateCode
     * @param newPushConfigEnum
     * @return
     */
    private MiniappTmpMsgReqVO MZJHPassNumber(String doctorName, String patientId,
                                              String admId,
                                              String templateCode, NewPushConfigEnum newPushConfigEnum) {
        // Requires both an order and an admission for admId before resolving the recipient. It
        // fills the message from the pass-number config with the caller's template code.
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<> ();
        AdmissionEntity admissionEntity = new AdmissionEntity ();
        admissionEntity.setXId (admId);
        admWrapper.setEntity (admissionEntity);
        AdmissionEntity admission = admissionMapper.selectOne (admWrapper);
        if (null == admission) {
            log.info ("就诊记录为空");
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }

        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (templateCode);
        miniappTmpMsgReqVO.setPage (newPushConfigEnum.getJumpUrl ());
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", newPushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", newPushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        return miniappTmpMsgReqVO;

    }


    /**
     * The order is looked up through the original admission's xId, while the existence check uses
     * the doctor-team row's new admission id. The recipient comes from the original order, or from
     * the patient row when that order has no patient user id.
     */
    private MiniappTmpMsgReqVO MZJHReferralForManager(DoctorTeamEntity doctorTeamEntity,
                                                      String patientId, AdmissionEntity admissionEntity,
                                                      String templateCode, NewPushConfigEnum newPushConfigEnum) {
        PatientEntity userIdByPatient = getUserIdByPatient (patientId);
        OrderEntity orderEntity = orderMapper.findByAdmId (admissionEntity.getXId ());
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admissionEntity.getXId ());
            return null;
        }
        QueryWrapper<AdmissionEntity> admNewWrapper = new QueryWrapper<> ();
        AdmissionEntity admissionNewEntity = new AdmissionEntity ();
        admissionNewEntity.setXId (doctorTeamEntity.getAdmissionIdNew ());
        admNewWrapper.setEntity (admissionNewEntity);
        // A missing new admission returns null, so no manager referral is sent until that
        // admission exists.
        AdmissionEntity admissionNew = admissionMapper.selectOne (admNewWrapper);
        if (null == admissionNew) {
            log.info ("就诊记录为空");
            return null;
        }
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = zfbAuthByCondition (orderEntity.getPatientUserId ());
        } else {
            openId = zfbAuthByCondition (userIdByPatient.getUserId ());
        }
        if (openId == null) {
            return null;
        }
        MiniappTmpMsgReqVO miniappTmpMsgReqVO = new MiniappTmpMsgReqVO ();
        miniappTmpMsgReqVO.setPlatform (ALIPAY);
        miniappTmpMsgReqVO.setOpenId (openId);
        miniappTmpMsgReqVO.setClientCode (CLIENT_CODE);
        miniappTmpMsgReqVO.setTemplateCode (templateCode);
        miniappTmpMsgReqVO.setPage (newPushConfigEnum.getJumpUrl ());
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> (10);
        hintMap.put ("value", newPushConfigEnum.getHint ());
        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> (10);
        markMap.put ("value", newPushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        miniappTmpMsgReqVO.setData (data);
        return miniappTmpMsgReqVO;

    }

    /**
     * WeChat variant. It finds the order first, then the patient through the order's own patient
     * id rather than a caller argument, and resolves a WeChat openid with wxAuthByConditionZK. The
     * PushSubscribeMessageReqVO gets a fixed client code literal and the caller's template code,
     * but no platform or page.
     */
    private PushSubscribeMessageReqVO zkNewPushConfig(NewPushConfigEnum pushConfigEnum, String admId, String templateCode) {
        OrderEntity orderEntity = orderMapper.findByAdmId (admId);
        if (null == orderEntity) {
            log.error("获取的订单信息为空" + admId);
            return null;
        }
        PatientEntity userIdByPatient = getUserIdByPatient (orderEntity.getPatientId ());
        String openId;
        if (StringUtils.isNotEmpty (orderEntity.getPatientUserId ()) ) {
            openId = wxAuthByConditionZK (orderEntity.getPatientUserId ());
        } else {
            openId = wxAuthByConditionZK (userIdByPatient.getUserId ());
        }

        if (openId == null) {
            return null;
        }

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO ();
        pushSubscribeMessageReqVO.setOpenId (openId);
        pushSubscribeMessageReqVO.setClientCode ("WX_NCZK-JSGY");
        pushSubscribeMessageReqVO.setTemplateCode (templateCode);
        Map<String, Map<String, Object>> data = new LinkedHashMap<> ();
        Map<String, Object> hintMap = new HashMap<> ();
        // Same two data entries as the Alipay builders, in the same insertion order; these inner
        // maps use the default HashMap capacity.
        hintMap.put ("value", pushConfigEnum.getHint ());

        data.put ("提醒描述", hintMap);
        Map<String, Object> markMap = new HashMap<> ();
        markMap.put ("value", pushConfigEnum.getPromptContent ());
        data.put ("服务建议", markMap);
        pushSubscribeMessageReqVO.setData (data);
        log.info ("data" + JSON.toJSONString (data));
        return pushSubscribeMessageReqVO;
    }

}
