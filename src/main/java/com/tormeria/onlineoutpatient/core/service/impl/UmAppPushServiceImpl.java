/*
 * Sends app push notifications for admission events. Some events are forwarded to AppPushService,
 * choosing its method from the order's service type; others build a title and text and go through
 * pushToPatient or pushToDoctor. Those resolve the order by admission id, find the user id, look
 * up the user's last login device (patients through UserClient, doctors over HTTP) and hand off to
 * send, which picks the push client config by app code, user type and device type and posts an iOS
 * or Android unicast. Both push helpers catch and log exceptions, and a missing order, user id or
 * device only logs and returns; two doctor methods instead throw AdmissionException when the order
 * is missing.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.pojo.vo.account.DoctorIdReqVO;
import com.doctoruser.api.pojo.vo.account.DoctorInfoRespVO;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceReqVo;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.AppPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.ConfigurationDetailVO;
import com.tormeria.push.pojo.umeng.android.AndroidUnicastReqVO;
import com.tormeria.push.pojo.umeng.ios.IOSUnicastReqVO;
import com.tormeria.usercenter.client.UserClient;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * APP推送服务（友盟 IOS / 安卓）
 * 与 AppPushService 中已有的推送相同的场景交给 AppPushService，其余场景按就诊单的订单信息找到
 * 患者或医生最后登录的设备后推送。
 */
@Slf4j
@Service
public class UmAppPushServiceImpl implements UmAppPushService {

    /**
     * Compared exactly against each config entry's userType in send to choose the client settings.
     */
    private static final String PATIENT_TYPE = "patient";
    private static final String DOCTOR_TYPE = "doctor";
    /**
     * Configuration type passed to the configuration lookup in send.
     */
    private static final String PUSH_CONFIG_TYPE = "youmengPush";
    /**
     * Sent as pushCode in the extra map of every message this class sends.
     */
    private static final String PUSH_CODE = "426";
    /**
     * Device types are compared ignoring case, so a reported lower-case value also matches.
     */
    private static final String DEVICE_IOS = "IOS";
    private static final String DEVICE_ANDROID = "ANDROID";

    @Autowired
    private AppPushService appPushService;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private UserClient userClient;

    /**
     * Created directly rather than injected, so it runs with plain RestTemplate defaults.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    @Override
    public void onlineVisitsReceivePush(String doctorId, String patientId, String admId) {
        // The order is looked up only to read its app code; a missing order passes null on rather
        // than stopping the push.
        OrderEntity order = orderMapper.findByAdmId(admId);
        appPushService.onlineVisitsApplicationSuccessfulAppPush(patientId, admId, order == null ? null : order.getAppCode());
    }

    @Override
    public void onlineVisitsAdmidDatePush(String doctorId, String patientId, String admId) {
        OrderEntity order = orderMapper.findByAdmId(admId);
        appPushService.networkOutpatientApplicationSuccessfulAppPush(patientId, admId, order == null ? null : order.getAppCode());
    }

    @Override
    public void onlineVisitDocSendVideoPush(String admId) {
        pushToPatient(admId, "视频问诊提醒", "医生向您发起了视频问诊，请尽快进入会话接听。");
    }

    @Override
    public void doctorOnlineVisitsApplicationSuccessfulAppPush(String patientId, String doctorId, String hospitalId, String admId, String appCode) {
        OrderEntity order = orderMapper.findByAdmId(admId);
        // The service type falls back to the HOS value when the order or its service type is
        // missing.
        Integer servType = order != null && order.getServType() != null ? order.getServType() : ServiceTypeEnum.HOS.getValue();
        appPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(patientId, doctorId, hospitalId, admId, appCode, servType);
    }

    @Override
    public void doctorOnlineVisitNoReplyInTenMinutesAppPush(String doctorId, String patientId, String admId, String appCode) {
        // patientName returns an empty string for an unknown patient, so the text then starts
        // without a name.
        pushToDoctor(admId, doctorId, appCode, "接诊提醒", patientName(patientId) + "患者已经等待您的回复超过10分钟，请您尽快进行回复。");
    }

    @Override
    public void doctorOnlineVisitNoReplyInTwoHoursAppPush(String doctorId, String patientId, String admId, String appCode) {
        pushToDoctor(admId, doctorId, appCode, "接诊提醒", patientName(patientId) + "患者已经等待您的回复超过两小时，请您尽快进行回复。");
    }

    @Override
    public void doctorReplyNotify(String admId) {
        pushToPatient(admId, "医生回复提醒", "医生回复了您的问诊，请及时查看。");
    }

    @Override
    public void doctorOnlineVisitNoReplyAppPush(PatientNoResponseReqVo reqVo) throws AdmissionException {
        // Unlike most methods here, a missing order is raised to the caller instead of only
        // logged.
        OrderEntity order = orderMapper.findByAdmId(reqVo.getAdmId());
        if (order == null) {
            throw new AdmissionException("未查询到就诊订单信息:" + reqVo.getAdmId());
        }
        // Only type "2" selects the two-hour reminder; any other value, including null, sends the
        // ten-minute one.
        if ("2".equals(reqVo.getType())) {
            doctorOnlineVisitNoReplyInTwoHoursAppPush(order.getDoctorId(), order.getPatientId(), reqVo.getAdmId(), order.getAppCode());
        } else {
            doctorOnlineVisitNoReplyInTenMinutesAppPush(order.getDoctorId(), order.getPatientId(), reqVo.getAdmId(), order.getAppCode());
        }
    }

    @Override
    public void inquiryEndPreAppPush(String admId) {
        pushToPatient(admId, "问诊即将结束", "您的本次问诊即将结束，如有疑问请尽快与医生沟通。");
    }

    @Override
    public void doctorReferralAppPush(String admId, Integer worktype) throws AdmissionException {
        OrderEntity order = orderMapper.findByAdmId(admId);
        if (order == null) {
            throw new AdmissionException("未查询到就诊订单信息:" + admId);
        }
        // Doctor and app code come from the order; the service name in the text comes from
        // workTypeName.
        pushToDoctor(admId, order.getDoctorId(), order.getAppCode(), "新订单提醒",
                patientName(order.getPatientId()) + "患者向您发起了" + workTypeName(worktype) + "，请及时接诊。");
    }

    @Override
    public void patientDoctorReceiveAppPush(String admId) {
        OrderEntity order = orderMapper.findByAdmId(admId);
        if (order == null) {
            log.info("未查询到就诊订单信息,admId:{}", admId);
            return;
        }
        // Comparing from the enum side keeps a null service type safe and sends it to the else
        // branch.
        if (ServiceTypeEnum.NOS.getValue().equals(order.getServType())) {
            appPushService.networkOutpatientProgramDoctorReceiveAppPush(order.getPatientId(), admId, order.getAppCode());
        } else {
            appPushService.onlineVisitsProgramDoctorReceiveAppPush(order.getPatientId(), admId, order.getAppCode());
        }
    }

    @Override
    public void patientDoctorOvertimeAppPush(String admId) {
        pushToPatient(admId, "医生超时未接诊", "很抱歉，医生超时未接诊，您支付的费用将原路退回。");
    }

    @Override
    public void patientWaiteRemindAppPush(String admId) {
        pushToPatient(admId, "候诊提醒", "即将轮到您就诊，请提前进入候诊，耐心等待医生接诊。");
    }

    @Override
    public void patientVideoInquiryAppPush(String admId) {
        pushToPatient(admId, "视频问诊提醒", "医生已准备好为您进行视频问诊，请尽快进入会话。");
    }

    @Override
    public void patientDoctorRefuseAppPush(String admId) {
        OrderEntity order = orderMapper.findByAdmId(admId);
        if (order == null) {
            log.info("未查询到就诊订单信息,admId:{}", admId);
            return;
        }
        // A missing order skips the push instead of passing nulls to AppPushService.
        appPushService.onlineVisitsRefuseAppPush(order.getPatientId(), admId, order.getAppCode());
    }

    @Override
    public void onlineReferralAppPush(String admId, Integer worktype) {
        pushToPatient(admId, "转诊提醒", "医生已为您转诊" + workTypeName(worktype) + "，请留意新的就诊信息。");
    }

    @Override
    public void doctorCloseScheduleAppPush(String admId) {
        pushToPatient(admId, "医生停诊通知", "很抱歉，医生因故停诊，您支付的费用将原路退回。");
    }

    @Override
    public void onlineCompletionAppPush(String admId) {
        OrderEntity order = orderMapper.findByAdmId(admId);
        if (order == null) {
            log.info("未查询到就诊订单信息,admId:{}", admId);
            return;
        }
        // Same split as patientDoctorReceiveAppPush: NOS goes to the network-outpatient push,
        // anything else to the online-visits push.
        if (ServiceTypeEnum.NOS.getValue().equals(order.getServType())) {
            appPushService.networkOutpatientProgramCompletionAppPush(order.getPatientId(), admId, order.getAppCode());
        } else {
            appPushService.onlineVisitsProgramCompletionAppPush(order.getPatientId(), admId, order.getAppCode());
        }
    }

    @Override
    public void noFollowUpCaseAppPush(String admId) {
        // The doctor is taken from the admission's order, so callers only need the admission id.
        pushToDoctorOfAdm(admId, "病历提醒", "您有问诊已结束但尚未填写复诊病历，请及时填写。");
    }

    @Override
    public void noMedicalOpinionAppPush(String admId) {
        pushToDoctorOfAdm(admId, "诊疗意见提醒", "您有问诊已结束但尚未填写诊疗意见，请及时填写。");
    }

    @Override
    public void noMedicalOpinionFollowUpCaseAppPush(String admId) {
        pushToDoctorOfAdm(admId, "病历及诊疗意见提醒", "您有问诊已结束但尚未填写复诊病历和诊疗意见，请及时填写。");
    }

    @Override
    public void manageReferralAppPush(String admId) {
        pushToPatient(admId, "转诊提醒", "管理员已为您转诊，请留意新的就诊信息。");
    }

    @Override
    public void doctorOnlineJskfVisitsAppPush(String patientName, String admId) {
        // A null patient name becomes empty text instead of the word null.
        pushToDoctorOfAdm(admId, "新订单提醒", (patientName == null ? "" : patientName) + "患者发起了极速开方，请及时接诊。");
    }

    // ------------------------------------------------------------------ 推送实现

    private String workTypeName(Integer worktype) {
        // A null worktype or an enum with no description gives the fixed generic label used in the
        // message.
        String desc = worktype == null ? null : ServiceTypeEnum.getDesc(worktype);
        return StringUtils.isBlank(desc) ? "问诊" : desc;
    }

    private String patientName(String patientId) {
        // A blank id returns an empty name without querying the patient table.
        if (StringUtils.isBlank(patientId)) {
            return "";
        }
        PatientEntity patient = patientMapper.findOneByPatientId(patientId);
        return patient == null || patient.getPatientName() == null ? "" : patient.getPatientName();
    }

    /**
     * pushToDoctor looks up the same order again to read the hospital id.
     */
    private void pushToDoctorOfAdm(String admId, String title, String text) {
        OrderEntity order = orderMapper.findByAdmId(admId);
        if (order == null) {
            log.info("未查询到就诊订单信息,admId:{}", admId);
            return;
        }
        pushToDoctor(admId, order.getDoctorId(), order.getAppCode(), title, text);
    }

    /**
     * 给就诊单的患者推送
     */
    private void pushToPatient(String admId, String title, String text) {
        try {
            OrderEntity order = orderMapper.findByAdmId(admId);
            if (order == null) {
                log.info("未查询到就诊订单信息,admId:{}", admId);
                return;
            }
            PatientEntity patient = patientMapper.findOneByPatientId(order.getPatientId());
            // The order's patientUserId is used only when no patient row exists, not when the
            // found row has a blank user id.
            String userId = patient == null ? order.getPatientUserId() : patient.getUserId();
            if (StringUtils.isBlank(userId)) {
                log.info("患者userId为空,不推送,admId:{}", admId);
                return;
            }
            UserLastLoginDeviceReqVo reqVo = new UserLastLoginDeviceReqVo();
            reqVo.setUserId(userId);
            // Patient devices are looked up with user type 0; the doctor path uses 1.
            reqVo.setUserType((short) 0);
            BaseResponse<UserLastLoginDeviceRespVo> device = userClient.getUserLastLoginDevice(reqVo);
            // A null response or data reaches send as a null device, which logs and sends nothing.
            send(order.getAppCode(), PATIENT_TYPE, userId, device == null ? null : device.getData(), admId, title, text);
        } catch (Exception e) {
            log.error("患者APP推送失败,admId:{}", admId, e);
        }
    }

    /**
     * 给医生推送
     */
    private void pushToDoctor(String admId, String doctorId, String appCode, String title, String text) {
        try {
            // The order is optional here: without it the hospital id is null and the app code must
            // come from the argument.
            OrderEntity order = orderMapper.findByAdmId(admId);
            String hospitalId = order == null ? null : order.getHospitalId();
            String userId = doctorUserId(doctorId, hospitalId);
            if (StringUtils.isBlank(userId)) {
                log.info("医生userId为空,不推送,doctorId:{}", doctorId);
                return;
            }
            // Fully qualified because the patient path already imports a class with the same
            // simple name from another package.
            com.doctoruser.api.pojo.vo.UserLastLoginDeviceReqVo reqVo = new com.doctoruser.api.pojo.vo.UserLastLoginDeviceReqVo();
            reqVo.setUserId(userId);
            reqVo.setUserType((short) 1);
            // The raw BaseResponse leaves data untyped, so it is serialised back to JSON and
            // parsed into the device type.
            BaseResponse response = restTemplate.postForObject(projProperties.getLastLoginDeviceUrl(), jsonEntity(reqVo), BaseResponse.class);
            UserLastLoginDeviceRespVo device = null;
            if (response != null && response.getData() != null) {
                device = JSONObject.parseObject(JSONObject.toJSONString(response.getData()), UserLastLoginDeviceRespVo.class);
            }
            // An explicit app code wins; otherwise the order's app code is used, and it may still
            // be null.
            String code = StringUtils.isNotBlank(appCode) ? appCode : (order == null ? null : order.getAppCode());
            send(code, DOCTOR_TYPE, userId, device, admId, title, text);
        } catch (Exception e) {
            log.error("医生APP推送失败,admId:{},doctorId:{}", admId, doctorId, e);
        }
    }

    private String doctorUserId(String doctorId, String hospitalId) {
        DoctorIdReqVO reqVO = new DoctorIdReqVO();
        reqVO.setDoctorId(doctorId);
        reqVO.setHospitalId(hospitalId);
        // A fixed channel code is sent with every lookup.
        reqVO.setChannelCode("CHDU-online");
        BaseResponse response = restTemplate.postForObject(projProperties.getUserIdByDoctorIdAndHospitalId(), jsonEntity(reqVO), BaseResponse.class);
        // A missing response or data yields null, which pushToDoctor treats as no user and stops.
        if (response == null || response.getData() == null) {
            return null;
        }
        DoctorInfoRespVO info = JSONObject.parseObject(JSONObject.toJSONString(response.getData()), DoctorInfoRespVO.class);
        return info == null ? null : info.getUserId();
    }

    /**
     * Wraps a request body with a JSON content-type header for the POST calls in this class.
     */
    private <T> HttpEntity<T> jsonEntity(T body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }

    /**
     * 按设备类型组装友盟单播消息并发送
     */
    private void send(String appCode, String userType, String userId, UserLastLoginDeviceRespVo device,
                      String admId, String title, String text) {
        // Without a device type there is no way to choose iOS or Android, so nothing is sent.
        if (device == null || StringUtils.isBlank(device.getDeviceType())) {
            log.info("未获取到用户设备信息,不推送,userId:{}", userId);
            return;
        }
        // The configuration is fetched again on every send, and a blank reply leaves the list
        // null.
        String configuration = UserRestTemplateUtil.getConfigurationDetail(appCode, PUSH_CONFIG_TYPE, projProperties.getConfigurationDetailUrl());
        List<ConfigurationDetailVO> configs = StringUtils.isBlank(configuration) ? null
                : JSONObject.parseArray(configuration, ConfigurationDetailVO.class);
        // Starts empty; the first entry whose userType matches exactly and deviceType matches
        // ignoring case is copied in, otherwise clientCode stays null.
        ConfigurationDetailVO config = new ConfigurationDetailVO();
        if (configs != null) {
            for (ConfigurationDetailVO item : configs) {
                if (userType.equals(item.getUserType()) && device.getDeviceType().equalsIgnoreCase(item.getDeviceType())) {
                    BeanUtils.copyProperties(item, config);
                    break;
                }
            }
        }
        // The extra map carries the push code, the message text and the admission id alongside the
        // visible title and body.
        Map<String, String> extra = new HashMap<>();
        extra.put("pushCode", PUSH_CODE);
        extra.put("content", text);
        extra.put("admId", admId);
        BaseResponse response;
        // iOS fills title, subtitle and body; the Android branch below uses ticker and text in
        // their place.
        if (DEVICE_IOS.equalsIgnoreCase(device.getDeviceType())) {
            IOSUnicastReqVO vo = new IOSUnicastReqVO();
            vo.setClientCode(config.getClientCode());
            vo.setDeviceTokens(device.getDeviceNumber());
            vo.setUserId(userId);
            vo.setDescription(title);
            vo.setBusiStyle(title);
            vo.setTitle(title);
            vo.setSubTitle(title);
            vo.setBody(text);
            vo.setExtra(extra);
            response = restTemplate.postForObject(projProperties.getAppPushIosUrl(), jsonEntity(vo), BaseResponse.class);
        } else if (DEVICE_ANDROID.equalsIgnoreCase(device.getDeviceType())) {
            AndroidUnicastReqVO vo = new AndroidUnicastReqVO();
            vo.setClientCode(config.getClientCode());
            vo.setDeviceTokens(device.getDeviceNumber());
            vo.setUserId(userId);
            vo.setDescription(title);
            vo.setBusiStyle(title);
            vo.setTicker(title);
            vo.setTitle(title);
            vo.setText(text);
            vo.setExtra(extra);
            response = restTemplate.postForObject(projProperties.getAppPushAndroidUrl(), jsonEntity(vo), BaseResponse.class);
        } else {
            log.info("不支持的设备类型:{}", device.getDeviceType());
            return;
        }
        // The response is only logged; a failed push is not reported to the caller.
        log.info("APP推送返回,userId:{},admId:{},response:{}", userId, admId, JSON.toJSONString(response));
    }
}
