/*
 * Sends SMS notices about online consultations: to doctors when a patient places an order, to the
 * patient when a doctor accepts or has not replied for ten minutes, and to the doctor after two
 * hours without a reply. Most entry points first load the order by admission id. Most also ask
 * InquiryServiceConfigService for the doctor's office status and skip a doctor whose status is -1.
 * Orders whose appCode is "DYSJPT" are sent as a form post of phone and message text to a fixed
 * gateway. Other sends build an AliSmsSendAuthCodeReqPhoneVO from a ProjProperties template code
 * and the push configuration for the order's appCode, then post it as JSON through
 * getEchatMessageApi. No mutable state is shared; every call works only on injected mappers and
 * clients.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.common.enums.ErrorEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.HttpUtils;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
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
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.PushUtils;
import com.tormeria.onlineoutpatient.core.vo.PushConfigurationDetailVO;
import com.tormeria.push.pojo.alisms.AliSmsSendAuthCodeReqPhoneVO;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * @Description: 阿里云短信推送  操作接口
 */
@Service
public class AliSmsPushServiceImpl implements AliSmsPushService {

    private static final Logger log = LoggerFactory.getLogger(AliSmsPushServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private DoctorInfofeignClient doctorInfoClient;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private PushUtils pushUtils;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;
    /**
     * Compared with the errCode of the push response in getEchatMessageApi; a match is logged and
     * reported there as a failed push.
     */
    private static final String ONE = "-1";

    /**
     * Sends the doctor side an SMS after an order succeeds. Team orders, whose doctorType equals
     * the TEAM enum value, message every doctor in the team table for admId. Other orders message
     * only the given doctorId. The channel is picked per order: appCode "DYSJPT" goes to
     * dyMessagePush, any other appCode to aliMessagePush.
     */
    @Override
    public void onlineVisitsApplicationSuccessfulAliSmsPush(String doctorId, String patientId,String admId) {
        log.info("下单成功，医生短信推送:{},{},{}",doctorId,patientId,admId);
        OrderEntity orderEntity = getOrderInfo(admId);
        // When admId has no order, nothing is sent and the method returns quietly instead of
        // throwing.
        if (null == orderEntity) {
            log.info("=======admd下没有订单=======");
            return;
        }
        // 团队相关
        if(DoctorTypeEnum.TEAM.getValue()==orderEntity.getDoctorType()){
            // On the team branch the recipients come from the rows for admId, so the doctorId
            // argument is not used there.
            List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId,admId));
            // An empty or absent team list sends nothing and logs nothing beyond the opening line.
            if(!CollectionUtils.isEmpty(teamDoctorInfoEntityList)){
                log.info("------短信群发开始-----"+ JSONObject.toJSONString(teamDoctorInfoEntityList.stream().map(i-> {
                    return i.getDoctorId();
                }).collect(Collectors.toList())));
                // Each member passes through the office-status check on its own, so an offline
                // member is skipped while the rest are still messaged.
                for (TeamDoctorInfoEntity teamDoctorInfoEntity:teamDoctorInfoEntityList){
                    if (Objects.equals("DYSJPT",orderEntity.getAppCode())){
                        dyMessagePush(orderEntity,patientId,teamDoctorInfoEntity.getDoctorId(),admId);
                    }else {
                        aliMessagePush(orderEntity,patientId,teamDoctorInfoEntity.getDoctorId(),admId);
                    }
                }
            }
        }else {//单人
            if (Objects.equals("DYSJPT",orderEntity.getAppCode())){
                dyMessagePush(orderEntity,patientId,doctorId,admId);
            }else {
                aliMessagePush(orderEntity,patientId,doctorId,admId);
            }
        }
    }
    /**
     * Sends the patient an SMS when a doctor accepts the order, but only for appCode "DYSJPT";
     * orders under other appCodes end here with no message.
     */
    @Override
    public void onlineDoctorReceptionSmsNotificationSmsPush(String doctorId, String patientId,String admId) {
        log.info("医生接单，患者短信推送:{},{},{}",doctorId,patientId,admId);
        OrderEntity orderEntity = getOrderInfo(admId);
        log.info("医生接单，患者短信推送,订单信息:{}",JSON.toJSONString(orderEntity));
        // ObjectUtils.isEmpty is true for null, so a missing order returns here.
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
        // Repeats the caller's appCode check, so a direct call with any other appCode returns
        // before any remote call is made.
        if (!Objects.equals("DYSJPT",orderEntity.getAppCode())) {
            log.info("=======当前请求的appCode不是示例医院appCode不能进行示例医院短信发送，内容：{}=======", JSON.toJSONString(orderEntity));
            return;
        }
        log.info("=======示例医院医生接诊短信发送，内容：{}=======", JSON.toJSONString(orderEntity));
        //医生上下线校验
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        // The status lookup is keyed by the order's appCode and hospitalId plus the accepting
        // doctor.
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        // A status response without data counts as "unknown" and sends nothing.
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        // officeStatus -1 marks the doctor as offline, and no SMS goes out.
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }
        // The recipient phone is the patient record's telphone; if no patient row is found, the
        // method stops silently.
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        // The doctor name comes from the remote doctor service and fills the message text.
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        Map smsMap = new HashMap(2);
        // An empty doctor name makes the text an empty string, which is still posted. Otherwise,
        // for a doctor named X, the text is "X医生已接诊，请您尽快前往小程序进入问诊页，与医生开始沟通".
        String ms = StringUtils.isEmpty(doctorName)?"":doctorName+"医生已接诊，请您尽快前往小程序进入问诊页，与医生开始沟通";
        smsMap.put("phone",patientEntity.getTelphone());
        smsMap.put("ms",ms);
        String result = null;
        try {
            // Posts the form fields phone and ms. An IOException is rethrown unchecked, so the
            // caller sees transport failures.
            result = HttpUtils.post("https://sms-gateway.example/index.php/index/index/sendtohos", smsMap);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Any hyphen in the gateway reply is treated as failure. The failure is only logged, with
        // no retry and no exception.
        if (result.contains("-")) {
            log.info("短信发送失败");
            log.info(ErrorEnum.OTHER_SERVICE_ERROR_DEFAULT_CODE.getMsg());
        }
        log.info("接单成功，患者短信推送结束");
    }

    /**
     * 发送DYSJPT短信
     * @param doctorId
     * @param patientId
     */
    public void dyMessagePush(OrderEntity orderEntity,String patientId,String doctorId,String admId) {
        // Same appCode guard as patientSmsPush, so only "DYSJPT" orders reach this gateway.
        if (!Objects.equals("DYSJPT",orderEntity.getAppCode())) {
            log.info("=======当前请求的appCode不是示例医院appCode不能进行示例医院短信发送，内容：{}=======", JSON.toJSONString(orderEntity));
            return;
        }

        //医生上下线校验
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }

        // The recipient is the doctor's phone number from the doctor service. The text carries the
        // patient name read from the patients table.
        String phoneNum = queryDoctorByDoctorId(doctorId).getData().getPhoneNum();
        String patientName = getpatientByPatientId(patientId);
        Map smsMap = new HashMap(2);
        // As with the patient message, an empty patient name produces an empty text that is still
        // sent.
        String ms = StringUtils.isEmpty(patientName)?"":patientName+"患者向您申请问诊，点击示例健康（医生端）APP-在线问诊接待患者。";
        smsMap.put("phone",phoneNum);
        smsMap.put("ms",ms);
        String result = null;
        try {
            result = HttpUtils.post("https://sms-gateway.example/index.php/index/index/sendtohos", smsMap);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // A hyphen in the reply marks failure, which is only logged; the closing log line is
        // written either way.
        if (result.contains("-")) {
            log.info("短信发送失败");
            log.info(ErrorEnum.OTHER_SERVICE_ERROR_DEFAULT_CODE.getMsg());
        }
        log.info("下单成功，医生短信推送结束");
    }

    /**
     * 阿里
     * @param orderEntity
     * @param patientId
     * @param doctorId
     */
    public void aliMessagePush(OrderEntity orderEntity,String patientId,String doctorId,String admId) {
        //医生上下线校验
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        // Used for every appCode other than "DYSJPT". It applies the same office-status gate as
        // the other doctor notices.
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }
        // The doctor's phone is the recipient. The patient name fills the template parameter
        // "name".
        String phoneNum = queryDoctorByDoctorId(doctorId).getData().getPhoneNum();
        String patientName = getpatientByPatientId(patientId);
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        // The template code is the order-success template from ProjProperties.
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getAliSmsTemplateCode());
        // The client code and sign code both come from getSmsClientCode(admId). Each of the two
        // calls repeats the order lookup and the push-config fetch.
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("name", patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        // The doctor notices take doctorCode from the configuration as the sign code.
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getDoctorCode());
        // The result string of getEchatMessageApi is not used here, so a failed push shows only in
        // the logs.
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
        log.info("下单成功，医生短信推送结束");
    }

    /**
     * 医生两小时未回复消息，短信提醒医生
     */
    @Override
    public void onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException {
        // Reminds the doctor by SMS after two hours without a reply. The order supplies appCode,
        // hospitalId and doctorId for the office-status check.
        OrderEntity orderEntity = getOrderInfo(patientNoResponseReqVo.getAdmId());
        if (null == orderEntity) {
            log.info("=======admd下没有订单=======");
            return;
        }
        //医生上下线校验
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        // The status check uses the order's doctorId, while the recipient below is the admission's
        // doctorId.
        requestGetDoctorOfficeStatus.setDoctorId(orderEntity.getDoctorId());
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        if (null == requestOnlineOrOfflineVo.getData()) {
            log.info("=======医生上下线状态为null=======");
            return;
        }
        if (requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)) {
            log.info("=======医生下线,不推送=======");
            return;
        }

        // The admission must exist before its status and type are examined; a missing one ends
        // quietly.
        AdmissionEntity admissionEntity = admissionMapper.findById(patientNoResponseReqVo.getAdmId());
        if (null == admissionEntity) {
            return;
        }
        //type为1表示医生十分钟未回复，此处不推送
        if ("1".equals(patientNoResponseReqVo.getType())){
            log.error("表示医生未回复消息10分钟，不推送");
            return;
        }
        // Only admissions whose status equals IN_CONSULTATION's value get the reminder; finished
        // or unstarted visits are skipped.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())){
            log.info("=====就诊状态不是问诊中的状态，不会推送短息消息=====");
            return;
        }

        String doctorId = admissionEntity.getDoctorId();
        String patientId = admissionEntity.getPatientId();
        String phoneNum = queryDoctorByDoctorId(doctorId).getData().getPhoneNum();
        String patientName = getpatientByPatientId(patientId);
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        // Uses the two-hour template, whose parameter key is "patientName" rather than the "name"
        // used for order success.
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getNoReplyInTwoHoursAliSmsTemplateCode());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(patientNoResponseReqVo.getAdmId()).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("patientName", patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        // The sign code is the doctorCode, because the recipient is the doctor.
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(patientNoResponseReqVo.getAdmId()).getDoctorCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 医生十分钟未回复消息，短信通知患者
     */
    @Override
    public void onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(String admId) throws AdmissionException{
        // Tells the patient by SMS that the doctor has not replied for ten minutes. Unlike the
        // doctor notices, this path makes no office-status check.
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        if (null == admissionEntity) {
            return;
        }
        // Only an admission still in consultation gets the notice.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())){
            log.info("=====就诊状态不是问诊中的状态=====");
            return;
        }
        // The order is read directly by admId. It supplies patientId and doctorId, not the
        // admission row.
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
        // The recipient is the patient's telphone. The doctor's name fills the template parameter
        // "doctorName".
        String phoneNum = patientEntity.getTelphone();
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        // Uses the ten-minute template from ProjProperties.
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getNoReplyInInTenMinuteAliSmsTemplateCode());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorName", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        // The sign code is the patientCode of the same configuration entry, because this message
        // goes to the patient.
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 医生信息调用 返回
     *
     * @param doctorId
     * @return
     */
    private BaseResponse<PersonnelInfo> queryDoctorByDoctorId(String doctorId) {
        // Wraps the remote personnel query. It returns the whole BaseResponse, and each caller
        // reads getData() for the name or phone it needs.
        log.info("医生用户调用:{} ", JSON.toJSONString(doctorId));
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorInfoClient.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
        return personnelInfoBaseResponse;

    }

    /**
     * 调用患者返回
     *
     * @param patientId
     * @return
     */
    private String getpatientByPatientId(String patientId) {
        log.info("患者调用入参:{} ", JSON.toJSONString(patientId));
        // Looks the patient up by primary key through selectById, while the other paths use
        // findOneByPatientId. The caller receives only the name.
        PatientEntity patientEntity = patientMapper.selectById(patientId);
        log.info("patientEntity :{}", JSON.toJSONString(patientEntity));
        return patientEntity.getPatientName();
    }

    /**
     * 阿里云短信推送
     */
    private String getEchatMessageApi(AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO) {
        // Posts the request as JSON to the URL in ProjProperties and maps the reply into
        // BaseResponse. Any exception is caught and logged, which leaves response null, so the
        // method returns null instead of throwing.
        BaseResponse response = null;
        log.info("短信推送入参" + JSON.toJSONString(aliSmsSendAuthCodeReqPhoneVO));
        String url = projProperties.getAliSmsPushUrl();
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(aliSmsSendAuthCodeReqPhoneVO));
            response = JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            log.info("response:{}" + JSON.toJSONString(response));
        } catch (Exception e) {
            log.error("调用推送接口失败" + e.getMessage());
        }
        // Only an errCode equal to ONE yields the failure text. An unreadable reply, a transport
        // error or any other code returns null.
        if (response != null && ONE.equals(response.getErrCode())) {
            log.info("=================短信推送失败================");
            return "短信推送失败";
        }
        return null;
    }

    /**
     * 获取短信推送所需参数
     *
     * @return
     */
    private PushConfigurationDetailVO getSmsClientCode(String admId) {
        // Returns null when admId has no order.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return null;
        }
        String appCode = orderEntity.getAppCode();
        // The push configuration is chosen by the order's appCode plus the fixed arguments "sms",
        // "doctor", "sms". That one entry supplies clientCode, doctorCode and patientCode for
        // every Ali-style send.
        PushConfigurationDetailVO pushConfig = pushUtils.getPushConfig(appCode, "sms", "doctor", "sms");
        if (null == pushConfig) {
            return null;
        }
        return pushConfig;
    }

    /**
     * Returns the order for admId, or null when there is none; callers treat null as "nothing to
     * send".
     */
    private OrderEntity getOrderInfo(String admId){
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return null;
        }
        return orderEntity;
    }
}
