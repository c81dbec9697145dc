/*
 * Sends WeChat mini-program subscription messages to patients for online-consultation events:
 * application success, doctor reception, refund, completion, refusal or timeout, visit reminders
 * and video requests. Every public method follows the same path: it loads the patient, fetches the
 * user's language over HTTP, picks one template row from AppletPushConfigMapper by service type,
 * language or a caller code, and passes it to appletPushConfig. appletPushConfig resolves the
 * user's openId through NodeAccountClient, reads the app's client code from the
 * configuration-detail service and builds a three-entry data map keyed by fields of the template
 * row. getEchatMessageApi posts the finished request as JSON to the configured push URL, and a
 * null request from appletPushConfig ends the flow before any post.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.AppletPushConfigEntity;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.common.enums.LanguageEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AppletPushConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.utils.ChineseToSpellUtils;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.ConfigurationDetailVO;
import com.tormeria.push.pojo.wechat.PushSubscribeMessageReqVO;
import com.tormeria.usercenter.client.NodeAccountClient;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class SmallProgramPushServiceImpl implements SmallProgramPushService {

    private static final Logger log = LoggerFactory.getLogger(SmallProgramPushServiceImpl.class);
    /**
     * Business type passed with the app code to the configuration-detail lookup in
     * appletPushConfig; the parsed reply supplies the client code written into each request.
     */
    public static final String TYPE = "weChatApplets";

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private NodeAccountClient nodeAccountClient;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AppletPushConfigMapper appletPushConfigMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * 在线问诊申请成功推送
     *
     * @param patientId
     * @param doctorName
     * @param appCode
     * @param servType
     */
    @Override
    public void onlineVisitsApplicationSuccessfulPush(String patientId, String doctorName, String appCode, Integer servType) {
        //通过患者id查询对应的userId
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //通过userId查询语言
        String language = getLanguageByUserId(userIdByPatient.getUserId());

        // This stays null when no branch below matches, for example a servType that is neither HOS
        // nor MOS, or an MOS user whose language is neither ZH nor EN. appletPushConfig then
        // returns null after the openId check, and nothing is sent.
        AppletPushConfigEntity bytemplateCode = null;

        // For HOS one template is used whatever the language, so an EN user with servType HOS
        // still gets application_success_notify. Only MOS chooses between a Chinese and an English
        // template. The two checks are independent ifs, but a servType equals at most one enum
        // value, so at most one branch assigns.
        if (servType.equals(ServiceTypeEnum.HOS.getValue())) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode("application_success_notify");
        }

        if (servType.equals(ServiceTypeEnum.MOS.getValue())) {
            //中文
            if (LanguageEnum.ZH.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("application_success_notify_mos");
            }
            //英文
            if (LanguageEnum.EN.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("application_success_notify_mos_en");
            }
        }

        // The selected row is logged before the openId lookup, so a null here appears in the log
        // even when the push later stops because the user has no openId.
        log.info("bytemplateCode===>{}", JSON.toJSONString(bytemplateCode));
        //组装推送消息
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, appCode, bytemplateCode, userIdByPatient);
        log.info("在线问诊申请成功推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        // A null request means no openId or no template was found for the user, so nothing is sent.
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        //微信推送api
        getEchatMessageApi(pushSubscribeMessageReqVO);
    }


    /**
     * 在线问诊-小程序-医生接诊推送
     *
     * @param patientId      患者id
     * @param doctorName     医生名称
     * @param receptionTime  接诊时间
     * @param appCode
     */
    @Override
    public void onlineVisitsProgramDoctorReceivePush(String patientId, String doctorName, Date receptionTime, String appCode) {
        //通过患者id查询对应的userId
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //通过userId查询语言
        String language = getLanguageByUserId(userIdByPatient.getUserId());

        // This push takes no service type, so the template depends only on the language: ZH gives
        // doctor_received_remind, EN gives doctor_received_remind_en, and any other language
        // leaves the row null so that appletPushConfig returns null and nothing is sent.
        AppletPushConfigEntity bytemplateCode = null;
        //中文
        if (LanguageEnum.ZH.getCode().equals(language)) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode("doctor_received_remind");
        }
        //英文
        if (LanguageEnum.EN.getCode().equals(language)) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode("doctor_received_remind_en");
        }

        log.info("bytemplateCode===>{}", JSON.toJSONString(bytemplateCode));
        //组装推送消息
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, appCode, bytemplateCode, userIdByPatient);
        log.info("在线问诊医生接诊推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        //微信推送api
        getEchatMessageApi(pushSubscribeMessageReqVO);
    }


    /**
     * 在线问诊-小程序-退款推送
     *
     * @param doctorName 医生名称
     * @param appCode
     * @param patientId  患者Id
     * @param servType   业务标识
     */
    @Override
    public void onlineVisitsProgramRefundPush(String doctorName, String patientId, String appCode, Integer servType) {
        //通过患者id查询对应的userId
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //通过userId查询语言
        String language = getLanguageByUserId(userIdByPatient.getUserId());

        AppletPushConfigEntity bytemplateCode = null;
        // Same selection rule as the application-success push, with the cancel templates: HOS
        // ignores the language, while MOS picks order_cancel_notify_mos for ZH and
        // order_cancel_notify_mos_en for EN.
        if (servType.equals(ServiceTypeEnum.HOS.getValue())) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode("order_cancel_notify");
        }

        if (servType.equals(ServiceTypeEnum.MOS.getValue())) {
            //中文
            if (LanguageEnum.ZH.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("order_cancel_notify_mos");
            }
            //英文
            if (LanguageEnum.EN.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("order_cancel_notify_mos_en");
            }
        }

        // The doctor name given by the caller is the only per-call value placed in the message;
        // hint and prompt text come from the template row chosen above.
        log.info("bytemplateCode===>{}", JSON.toJSONString(bytemplateCode));
        //组装推送消息
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, appCode, bytemplateCode, userIdByPatient);
        log.info("在线问诊退费推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        //微信推送api
        getEchatMessageApi(pushSubscribeMessageReqVO);

    }

    /**
     * 在线问诊-小程序-完成推送
     *
     * @param doctorName 医生名称
     * @param appCode
     * @param patientId  患者Id
     * @param servType   业务标识
     */
    @Override
    public void onlineVisitsProgramCompletionPush(String doctorName, String patientId, String appCode, Integer servType) {

        //通过患者id查询对应的userId
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        //通过userId查询语言
        String language = getLanguageByUserId(userIdByPatient.getUserId());

        AppletPushConfigEntity bytemplateCode = null;
        // Completion templates follow the same rule: server_finished_notify for HOS in any
        // language, and the _mos or _mos_en variant for MOS, chosen by ZH or EN.
        if (servType.equals(ServiceTypeEnum.HOS.getValue())) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode("server_finished_notify");
        }
        if (servType.equals(ServiceTypeEnum.MOS.getValue())) {
            //中文
            if (LanguageEnum.ZH.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("server_finished_notify_mos");
            }
            //英文
            if (LanguageEnum.EN.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("server_finished_notify_mos_en");
            }
        }

        log.info("bytemplateCode===>{}", JSON.toJSONString(bytemplateCode));
        //组装推送消息
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, appCode, bytemplateCode, userIdByPatient);
        log.info("在线问诊完成推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        //微信推送api
        getEchatMessageApi(pushSubscribeMessageReqVO);
    }


    /**
     * 在线问诊-小程序拒绝接诊/超时处理推送
     *
     * @param doctorName 医生名称
     * @param appCode
     */
    @Override
    public void onlineVisitsRefusePush(String patientId, String appCode, String doctorName, String templateCode) {

        //通过患者id查询对应的userId
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);

        //通过userId查询语言
        String language = getLanguageByUserId(userIdByPatient.getUserId());

        // For ZH users the caller's templateCode is looked up as given; for EN users it is only
        // tested by substring and replaced with a fixed English code, so the English rows do not
        // depend on the exact code the caller passes.
        AppletPushConfigEntity bytemplateCode = null;
        //中文
        if (LanguageEnum.ZH.getCode().equals(language)) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode(templateCode);
        }
        //英文
        if (LanguageEnum.EN.getCode().equals(language)) {
            // Both checks are substring tests, so a caller code such as refusal_treatment_notify_x
            // still maps to refusal_treatment_notify_en. If a code contains both substrings, the
            // timeout check runs second and its template replaces the refusal one; if it contains
            // neither, the row stays null and nothing is sent.
            boolean REFUSAL_TREATMENT_NOTIFY = templateCode.contains("refusal_treatment_notify");
            boolean TIMEOUT_PROCESSING_NOTIFICATION = templateCode.contains("timeout_processing_notification");
            if (REFUSAL_TREATMENT_NOTIFY) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("refusal_treatment_notify_en");
            }
            if (TIMEOUT_PROCESSING_NOTIFICATION) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("timeout_processing_notification_en");
            }
        }

        // Unlike the other pushes, the doctor name here is a parameter placed after appCode, so
        // callers must pass patientId, appCode and doctorName in that order.
        log.info("bytemplateCode===>{}", JSON.toJSONString(bytemplateCode));
        //组装推送消息
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(doctorName, appCode, bytemplateCode, userIdByPatient);
        log.info("在线复诊医生拒绝接诊推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        //微信推送api
        getEchatMessageApi(pushSubscribeMessageReqVO);
    }


    /**
     * 在线复诊医生就诊提醒推送
     *
     * @param admissionId 就诊表id
     */
    @Override
    public void onlineVisitsSeekMedicalAdvicePush(String admissionId, String templateCode) {

        // The order and the admission are both loaded by the same admission id. The order supplies
        // the patient id, doctor name and app code for the message, and the admission supplies
        // only the status checked below.
        OrderEntity byAdmId = orderMapper.findByAdmId(admissionId);

        AdmissionEntity admissionMapperById = admissionMapper.findById(admissionId);

        //通过患者id查询对应的userId
        PatientEntity userIdByPatient = getUserIdByPatient(byAdmId.getPatientId());

        //通过userId查询语言
        String language = getLanguageByUserId(userIdByPatient.getUserId());

        // The language is fetched before this check, so a missing admission still costs one
        // language request before returning without a push.
        if (null == admissionMapperById) {
            return;
        }
        // A reminder is sent only while the admission is IN_CONSULTATION; any other status returns
        // without building a message.
        if (!StatusEnum.IN_CONSULTATION.getValue().equals(admissionMapperById.getStatus())) {
            return;
        }
        //查询对应的推送模板信息
        AppletPushConfigEntity bytemplateCode = null;
        // A non-null templateCode selects the overtime reminder: ZH users get the caller's code
        // looked up as given, while EN users always get treatment_notify_overtime_en. A null
        // templateCode selects the regular pair, treatment_notify or treatment_notify_en.
        if (null != templateCode) {
            //中文
            if (LanguageEnum.ZH.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode(templateCode);
            }
            //英文
            if (LanguageEnum.EN.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("treatment_notify_overtime_en");
            }

        } else {
            //中文
            if (LanguageEnum.ZH.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("treatment_notify");
            }
            //英文
            if (LanguageEnum.EN.getCode().equals(language)) {
                //查询对应的推送模板信息
                bytemplateCode = appletPushConfigMapper.getBytemplateCode("treatment_notify_en");
            }
        }

        // In both branches a language other than ZH or EN leaves the row null, which
        // appletPushConfig turns into a skipped push.
        log.info("bytemplateCode===>{}", JSON.toJSONString(bytemplateCode));
        //组装推送消息
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(byAdmId.getDoctorName(), byAdmId.getAppCode(), bytemplateCode, userIdByPatient);
        log.info("在线复诊医生就诊提醒推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        //微信推送api
        getEchatMessageApi(pushSubscribeMessageReqVO);

    }


    /**
     * 在线问诊视频请求推送
     *
     * @param admissionId 就诊表id
     */
    @Override
    public void videoConsultationNotification(String admissionId) {

        // Only an admission id is given, so the patient, doctor name and app code are all read
        // from the order linked to that admission.
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        //通过患者id查询对应的userId
        PatientEntity userIdByPatient = getUserIdByPatient(orderEntity.getPatientId());

        //通过userId查询语言
        String language = getLanguageByUserId(userIdByPatient.getUserId());
        // ZH selects video_request_notify and EN selects video_request_notify_en; any other
        // language leaves this null and the push is skipped.
        AppletPushConfigEntity bytemplateCode = null;
        //中文
        if (LanguageEnum.ZH.getCode().equals(language)) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode("video_request_notify");
        }
        //英文
        if (LanguageEnum.EN.getCode().equals(language)) {
            //查询对应的推送模板信息
            bytemplateCode = appletPushConfigMapper.getBytemplateCode("video_request_notify_en");
        }
        log.info("bytemplateCode===>{}", JSON.toJSONString(bytemplateCode));
        //组装推送消息
        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = appletPushConfig(orderEntity.getDoctorName(), orderEntity.getAppCode(), bytemplateCode, userIdByPatient);
        log.info("在线问诊视频推送" + JSON.toJSONString(pushSubscribeMessageReqVO));
        if (pushSubscribeMessageReqVO == null) {
            return;
        }
        //微信推送api
        getEchatMessageApi(pushSubscribeMessageReqVO);

    }


    /**
     * 组装推送订阅消息
     *
     * @param doctorName 医生姓名
     * @param appCode
     * @return 推送请求，未查到openId或模板时返回null
     */
    private PushSubscribeMessageReqVO appletPushConfig(String doctorName, String appCode, AppletPushConfigEntity bytemplateCode, PatientEntity userIdByPatient) {

        // The openId is resolved first, so a user with no WeChat binding returns null before the
        // template is checked and before the configuration-detail service is called.
        String openId = wxAuthByCondition(userIdByPatient.getUserId());
        if (openId == null) {
            return null;
        }
        // Reaching this check means an openId exists but no template matched the service type and
        // language, so the push is dropped after one account lookup.
        if (bytemplateCode == null) {
            log.info("=================未匹配到推送模板================");
            return null;
        }
        // 封装模板
        String configurationDetailUrl = projProperties.getConfigurationDetailUrl();

        //获取业务配置详情的信息
        String configuration = UserRestTemplateUtil.getConfigurationDetail(appCode, TYPE, configurationDetailUrl);
        // The raw configuration string is logged before parsing, which helps trace a missing
        // client code back to the reply from the configuration service.
        log.info("configuration:{}", JSON.toJSONString(configuration));

        // The configuration-detail reply is a JSON string parsed into ConfigurationDetailVO, and
        // only its client code is read from it for the request.
        ConfigurationDetailVO configurationDetail = JSON.parseObject(configuration, ConfigurationDetailVO.class);

        PushSubscribeMessageReqVO pushSubscribeMessageReqVO = new PushSubscribeMessageReqVO();
        pushSubscribeMessageReqVO.setOpenId(openId);
        pushSubscribeMessageReqVO.setClientCode(configurationDetail.getClientCode());
        // The WeChat template code comes from project properties and is the same for every push;
        // the selected row supplies only the jump page and the data keys and values.
        pushSubscribeMessageReqVO.setTemplateCode(projProperties.getWxTemplateCode());
        //跳转地址
        pushSubscribeMessageReqVO.setPage(bytemplateCode.getJumpUrl());

        //设置data
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        // Each data entry maps a field name taken from the template row to a map with a single
        // value key, for example getDocterName() to a map holding the formatted doctor name. The
        // LinkedHashMap keeps the order doctor name, hint, prompt content.
        Map<String, Object> doctorNameMap = new HashMap<>();
        // The doctor name passes through ChineseToSpellUtils.captureName before it is stored, for
        // Chinese and English templates alike.
        doctorNameMap.put("value", ChineseToSpellUtils.captureName(doctorName));
        data.put(bytemplateCode.getDocterName(), doctorNameMap);

        Map<String, Object> hintMap = new HashMap<>();
        hintMap.put("value", bytemplateCode.getHint());
        // The hint text is keyed by the row's instructions field and the prompt content by its
        // content field. If two of the three key fields hold the same name, the later put replaces
        // the earlier entry and the message has fewer fields.
        data.put(bytemplateCode.getInstructions(), hintMap);

        Map<String, Object> markMap = new HashMap<>();
        markMap.put("value", bytemplateCode.getPromptContent());
        data.put(bytemplateCode.getContent(), markMap);

        pushSubscribeMessageReqVO.setData(data);

        log.info("data" + JSON.toJSONString(data));

        return pushSubscribeMessageReqVO;
    }


    /**
     * 通过患者id查询患者信息
     *
     * @param patientId
     * @return
     */
    private PatientEntity getUserIdByPatient(String patientId) {
        // Every caller reads getUserId from this result straight away, so a patient record must
        // exist for the push to go on.
        PatientEntity oneByPatientId = patientMapper.findOneByPatientId(patientId);
        return oneByPatientId;
    }

    /**
     * 通过userId查询语言
     *
     * @param userId
     * @return
     */
    private String getLanguageByUserId(String userId) {
        //通过userId查询语言
        String languageByUserId = UserRestTemplateUtil.getLanguageByUserId(userId, projProperties.getLanguageByUserIdUrl());
        // Returns the raw language code from the user service; callers compare it with the
        // LanguageEnum ZH and EN codes, and any other value selects no template in most methods.
        return languageByUserId;
    }

    /**
     * 通过userId查询UC小程序里的oprnId
     *
     * @param userId
     * @return
     */
    private String wxAuthByCondition(String userId) {
        // The binding query is filtered by user id with fixed status 1 and user type 0, and the
        // openId is taken from the data of the returned binding.
        UcWxAuthReqVo ucWxAuthReqVo = new UcWxAuthReqVo();
        ucWxAuthReqVo.setUserId(userId);
        ucWxAuthReqVo.setStatus((short) 1);
        ucWxAuthReqVo.setUserType((short) 0);
        log.info("=======得到oprnId{}========" + JSON.toJSONString(ucWxAuthReqVo));

        BaseResponse<UcWxAuthRespVo> wxAuthByCondition = nodeAccountClient.getWxAuthByCondition(ucWxAuthReqVo);
        log.info("得到oprnId{}" + JSON.toJSONString(wxAuthByCondition));
        // A response without data means no binding matched; the null return makes appletPushConfig
        // return null, so the caller skips the push.
        if (wxAuthByCondition.getData() == null) {
            log.info("=================查询oprnId失败================");
            log.info("=================推送失败================");

            return null;
        }
        //获取oprnId
        return wxAuthByCondition.getData().getWxOpenid();
    }

    /**
     * 微信订阅消息推送接口
     *
     * @param pushSubscribeMessageReqVO
     * @return
     */
    private String getEchatMessageApi(PushSubscribeMessageReqVO pushSubscribeMessageReqVO) {
        log.info("微信推送入参" + JSON.toJSONString(pushSubscribeMessageReqVO));
        // The push endpoint URL is read from project properties on every call, so a changed
        // property takes effect on the next push.
        String url = projProperties.getWeChatSmallProgramPushUrl();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<PushSubscribeMessageReqVO> request = new HttpEntity<>(pushSubscribeMessageReqVO, headers);
        // A new RestTemplate with default settings is built for each push rather than taken from a
        // shared bean.
        RestTemplate restTemplate = new RestTemplate();
        log.info("微信推送 url :{}", JSON.toJSONString(url));
        log.info("微信推送 request :{}", JSON.toJSONString(request));
        // The reply is read into the generic BaseResponse, and only its errCode is examined.
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("微信推送 response :{}", JSON.toJSONString(response));

        // An errCode of -1 logs a failure and returns the localized PUSH_FAILURE message; any
        // other code returns null.
        if ("-1".equals(response.getErrCode())) {
            log.info("=================推送失败================");
            return MessageUtils.get(PermissionEnum.PUSH_FAILURE.name());
        }

        return null;
    }

}
