/*
 * Sends SMS notices about online consultations by filling an AliSmsSendAuthCodeReqPhoneVO and
 * posting it as JSON to the push URL from ProjProperties. There are three public entry points.
 * After an order succeeds, the doctor, or each team doctor, gets the patient's name. When a doctor
 * has not replied, the doctor gets the patient's name. After a ten-minute silence, the patient
 * gets the doctor's name. Each path first resolves the order or admission by admission id and
 * returns quietly when a record is missing or the state rules out a message. Phone numbers come
 * from the doctor-user client or the patient mapper, and the SMS app code and signature come from
 * the push configuration keyed by the order's app code. Send failures are logged and never thrown
 * back to the caller.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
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

    private static final Logger log  = LoggerFactory.getLogger(AliSmsPushServiceImpl.class);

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

    private static final String ONE="-1";
    /**
     * Entry point after an order is placed. It loads the order for the admission and stops when
     * there is none, because the order supplies the app code and hospital id that every later
     * lookup needs.
     */
    @Override
    public void onlineVisitsApplicationSuccessfulAliSmsPush(String doctorId, String patientId,String admId) {

        log.info("下单成功，医生短信推送");

        OrderEntity orderEntity = getOrderInfo(admId);

        if(null == orderEntity){
            log.info("=======admd下没有订单=======");
            return;
        }

        // Team orders send one SMS per doctor row recorded for this admission, and the doctorId
        // argument is not used. An empty team list sends nothing. For any other doctor type, only
        // the given doctorId is notified.
        if(DoctorTypeEnum.TEAM.getValue()== orderEntity.getDoctorType()) {
            List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, admId));
            if(CollectionUtil.isNotEmpty(teamDoctorInfoEntityList)) {
                log.info("------短信群发开始-----" + JSONObject.toJSONString(teamDoctorInfoEntityList.stream().map(i -> i.getDoctorId()).collect(Collectors.toList())));
                for (TeamDoctorInfoEntity teamDoctorInfoEntity:teamDoctorInfoEntityList) {
                    aliMessagePush(orderEntity,patientId,teamDoctorInfoEntity.getDoctorId(),admId);
                }
            }
        }else {
            aliMessagePush(orderEntity,patientId,doctorId,admId);
        }
    }

    /**
     * Sends one order-success SMS to a single doctor. It first asks the inquiry service config for
     * that doctor's office status at the order's hospital and app. It then reads the doctor's
     * phone and the patient's name and fills the template, app code, parameters and signature
     * before posting. It is public, so callers that skip
     * onlineVisitsApplicationSuccessfulAliSmsPush also skip the no-order check.
     */
    public void aliMessagePush(OrderEntity orderEntity,String patientId,String doctorId,String admId){
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId);
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());

        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);

        if(null == requestOnlineOrOfflineVo.getData()){
            log.info("=======医生上下线状态为null=======");
            return;
        }

        // An office status of -1 is treated as offline, so no message is sent. Any other value
        // lets the SMS go out.
        if(requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)){
            log.info("=======医生下线,不推送=======");
            return;
        }
        String phoneNum = queryDoctorByDoctorId(doctorId).getData().getPhoneNum();

        String patientName=getpatientByPatientId(patientId);

        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();

        // Uses the order-success template. The two no-reply paths use their own template codes
        // from the same properties.
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getAliSmsTemplateCode());
        //推送短信平台AppCode
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        Map<String,String> nameMap=new HashMap<>(1);
        // The parameter key here is "name". The two-hour path uses "patientName" and the
        // ten-minute path uses "doctorName", so each key must match its own template.
        nameMap.put("name",patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        //推送签名
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getDoctorCode());

        // The returned failure text is ignored, so a failed send only shows up in the log.
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);

        log.info("下单成功，医生短信推送结束");
    }

    /**
     *发送两个小时未回复 短信
     * @param patientNoResponseReqVo
     * @throws AdmissionException
     */
    @Override
    public void onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException {

        // Entry point for a doctor-side reminder. The office status is checked for the doctor on
        // the order. The SMS then goes to the doctor recorded on the admission, so both records
        // are read in this order: order, office status, admission.
        OrderEntity orderEntity = getOrderInfo(patientNoResponseReqVo.getAdmId());

        if(null == orderEntity){
            log.info("=======admd下没有订单=======");
            return;
        }

        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(orderEntity.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(orderEntity.getDoctorId());
        requestGetDoctorOfficeStatus.setHospitalId(orderEntity.getHospitalId());

        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);

        if(null == requestOnlineOrOfflineVo.getData()){
            log.info("=======医生上下线状态为null=======");
            return;
        }

        if(requestOnlineOrOfflineVo.getData().getOfficeStatus().equals(-1)){
            log.info("=======医生下线,不推送=======");
            return;
        }

        // The admission supplies both the consultation status and the doctor and patient ids used
        // below. Without it nothing is sent.
        AdmissionEntity admissionEntity = admissionMapper.findById(patientNoResponseReqVo.getAdmId());
        if (null == admissionEntity) {
            return;
        }

         //表示医生未回复消息10分钟，不推送
        if("1".equals(patientNoResponseReqVo.getType())){
            log.error("表示医生未回复消息10分钟，不推送");
            return;
        }else{
            //不是问诊中的状态，不推送
            if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
                log.info("=====就诊状态不是问诊中的状态，不会推送短息消息=====");
                return;
            }
        }

        // The ids are taken from the admission here, while the order-success path takes them from
        // its arguments.
        String doctorId = admissionEntity.getDoctorId();
        String patientId = admissionEntity.getPatientId();

        //查询医生手机号
        String phoneNum = queryDoctorByDoctorId(doctorId).getData().getPhoneNum();

        //患者姓名
        String patientName=getpatientByPatientId(patientId);

        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //2小时未回复患者
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getNoReplyInTwoHoursAliSmsTemplateCode());
        //推送短信平台AppCode
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(patientNoResponseReqVo.getAdmId()).getClientCode());
        //短信模板参数：患者姓名
        Map<String,String> nameMap=new HashMap<>(1);
        nameMap.put("patientName",patientName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        //医院短信签名
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(patientNoResponseReqVo.getAdmId()).getDoctorCode());

        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);

    }

    /**
     * 10分钟未回复消息，短信推送
     * @param admId
     * @throws AdmissionException
     */
    @Override
    public void onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(String admId)throws AdmissionException {

        // Entry point for a patient-side reminder. Unlike the doctor-side paths, it does no
        // office-status check, and the recipient is the patient's own phone.
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        //参数为空，直接返回
        if (null == admissionEntity) {
            return;
        }
        //不是问诊中的状态，不推送
        //不是问诊中状态不会  出现10分钟未回复消息的情况
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("=====就诊状态不是问诊中的状态=====");
            return;
        }
        // The order supplies the patient and doctor ids and, through getSmsClientCode, the app
        // code. Admission and order must both exist.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return;
        }
        //患者id，医生id
        String patientId = orderEntity.getPatientId();
        String doctorId = orderEntity.getDoctorId();
        //查询患者手机号
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        if (null == patientEntity) {
            return;
        }
        // Uses the patient record's telphone field, looked up through findOneByPatientId rather
        // than the selectById used by getpatientByPatientId.
        String phoneNum = patientEntity.getTelphone();
        // Only the doctor's name is used here. The phone number from the same response is not
        // needed because the SMS goes to the patient.
        String doctorName = queryDoctorByDoctorId(doctorId).getData().getDoctorName();
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        //10分钟未回复患者
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(projProperties.getNoReplyInInTenMinuteAliSmsTemplateCode());
        //推送短信平台AppCode
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(getSmsClientCode(admId).getClientCode());
        //医生姓名
        Map<String, String> nameMap = new HashMap<>(1);
        nameMap.put("doctorName", doctorName);
        aliSmsSendAuthCodeReqPhoneVO.setParams(nameMap);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(phoneNum);
        //患者端短信签名
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(getSmsClientCode(admId).getPatientCode());
        getEchatMessageApi(aliSmsSendAuthCodeReqPhoneVO);
    }

    /**
     * 查询医生信息
     * @return
     */
    private BaseResponse<PersonnelInfo> queryDoctorByDoctorId(String doctorId) {

        log.info("医生用户调用:{} ",JSON.toJSONString(doctorId));

        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq() ;

        queryPersonnelInfoReq.setDoctorId(doctorId);

        // Calls the doctor-user service and returns the whole response. Callers read getData()
        // directly for the phone number or the doctor name.
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorInfoClient.queryPersonnelInfo(queryPersonnelInfoReq);

        log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));

        return personnelInfoBaseResponse;
    }


    /**
     * 查询患者信息
     * @param patientId
     * @return
     */
    private String getpatientByPatientId(String patientId){


        log.info("患者调用入参:{} ",JSON.toJSONString(patientId));

        // Looks the patient up by primary key through the MyBatis-Plus selectById and returns only
        // the patient name for the template parameter.
        PatientEntity patientEntity = patientMapper.selectById(patientId);

        log.info("patientEntity :{}", JSON.toJSONString(patientEntity));

        return patientEntity.getPatientName();
    }

    /**
     * 短信推送接口
     *
     * @param aliSmsSendAuthCodeReqPhoneVO
     * @return 推送失败时返回提示信息，否则为null
     */
    private String getEchatMessageApi(AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO) {

        log.info("短信推送入参"+ JSON.toJSONString(aliSmsSendAuthCodeReqPhoneVO));

        String url = projProperties.getAliSmsPushUrl();

        // This stays null when the post or the JSON parsing throws, so the check below then
        // reports a failure.
        BaseResponse response = null;

        try {
            String param = JSON.toJSONString(aliSmsSendAuthCodeReqPhoneVO);

            String result = HttpKit.jsonPost(url, param);

            response = JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);

            log.info("response:{}" + JSON.toJSONString(response));


        } catch (Exception e) {
            log.error("调用推送接口失败"+e.getMessage());
        }

        // Only a missing response or an errCode of "-1" counts as failure. Any other errCode,
        // including null, counts as success and returns null.
        if(null == response || "-1".equals(response.getErrCode())){
            log.info("=================短信推送失败================");
            return "短信推送失败";
        }

        return null;
    }


    /**
     * 获取智能短信平台AppCode,推送签名
     *
     * @param admId
     * @return
     */
    private PushConfigurationDetailVO getSmsClientCode(String admId) {
        // Resolves the order again by admission id, because the push configuration is keyed by the
        // order's app code. No order gives null.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return null;
        }
        String appCode = orderEntity.getAppCode();
        // The push configuration is looked up with fixed channel and role arguments. The returned
        // object supplies the client code as the SMS app code, and the doctor or patient code as
        // the signature.
        PushConfigurationDetailVO pushConfig = pushUtils.getPushConfig(appCode, "sms", "doctor", "sms");
        if (null == pushConfig) {
            return null;
        }
        return pushConfig;
    }
    /**
     * 获取订单信息
     * @param admId
     * @return
     */
    private OrderEntity getOrderInfo(String admId){
        // Thin lookup wrapper: it returns the order for the admission, or null when none exists.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        if (orderEntity == null) {
            return null;
        }
        return orderEntity;
    }


}
