package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.TeamImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IMInformServiceImpl implements IMInformService {

    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private RedisTemplateService redisTemplateService;

    /**
     * 医生发起退款申诉，推送IM消息
     *
     * @param admissionId 就诊id
     */

    @Override
    public BaseResponse<String> doctorRefundAppeal(String admissionId, String doctorId) {
        // Team orders only: this key, built as the admission id plus "_TKSS", is passed to
        // addLockNew with a 600-second expiry. For an admission id "A1" the key is "A1_TKSS".
        String redisKey =admissionId+"_TKSS";
        // The order supplies the doctor type for the lock check and the hospital id for the
        // service-phone lookup. A missing order fails here, before any message is built.
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        if(Objects.equals(DoctorTypeEnum.TEAM.getValue(), orderEntity.getDoctorType())){
            // When addLockNew returns true, the request is rejected as an appeal already made, and
            // no IM message is sent. Personal-doctor orders skip this check entirely.
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if(flag){
                log.info("该订单已退款申诉");
                return BaseResponse.error("该订单已退款申诉");
            }
        }

        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        // The hospital's customer-service telephone is read from the remote hospital info. It is
        // embedded in the doctor-facing appeal text for both consultation and follow-up orders.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String serveTelephone = internetHospitalEntity.getTelphone();
        AdmissionEntity admissionEntity = (AdmissionEntity)admissionMapper.selectById(admissionId);

        log.info("admissionEntity:{}",JSON.toJSONString(admissionEntity));
        // For team orders the message addresses the doctor who raised the appeal, so the
        // admission's aim name is replaced with that doctor's name before the text is built.
        if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            admissionInfo.setAimName(getDoctorName(doctorId));
        }
        // Only the HOS and NOS service types produce a message. Any other type falls through and
        // still returns success without pushing anything.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformRefreshDocParam(admissionInfo,
                    new Text(admissionInfo.getAimName() + "医生已发起针对"+admissionInfo.getPatientName()+"患者咨询申请单的申诉，请耐心等待管\uf9e4员处\uf9e4。您可能收到客服 "+ serveTelephone +"的致电或短信，旨在对本次申诉订单的进一步\uf9ba解，请保持通话畅通，谢谢。"),IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            // The push result only controls logging. The method returns success whether or not the
            // push succeeded.
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            messageInfos.add(getInformRefreshDocParam(admissionInfo,
                    new Text(admissionInfo.getAimName() + "医生已发起针对"+admissionInfo.getPatientName()+"患者复诊申请单的申诉，请耐心等待管\uf9e4员处\uf9e4。您可能收到客服 "+ serveTelephone +"的致电或短信，旨在对本次申诉订单的进一步\uf9ba解，请保持通话畅通，谢谢。"),IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }
        // Success is returned for every path that passes the team lock check, including
        // unsupported service types.
        return BaseResponse.success("申诉成功");
    }


    /**
     * Notifies both sides that an admin refund has ended the admission. The text uses the
     * admission's remark as the reason, so a null remark appears literally in the message.
     */
    @Override
    public void managerRefund(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String serveTelephone = internetHospitalEntity.getTelphone();
        AdmissionEntity admissionEntity = (AdmissionEntity)admissionMapper.selectById(admissionId);
        log.info("admissionEntity:{}",JSON.toJSONString(admissionEntity));
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // The doctor is told only when the admission is not in WAIT_ADMISSION. The patient
            // message below is added in every case, so the list holds one or two entries.
            if(!Objects.equals(admissionEntity.getStatus(), AdmissionStatusEnum.WAIT_ADMISSION)){
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("因"+admissionEntity.getXRemark()+"，管理员已为患者退款，本次咨询已失效。"),IMInformConstants.REFRESH));
            }
            // The patient message is added after the doctor message, so when both are present the
            // doctor's is first in the pushed list.
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("因"+admissionEntity.getXRemark()+"，您的本次咨询已失效，系统将自动为您退款。"),IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            // Both messages go out in a single push call, and the result only affects logging.
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            if(!Objects.equals(admissionEntity.getStatus(), AdmissionStatusEnum.WAIT_ADMISSION)){
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("因"+admissionEntity.getXRemark()+"，管理员已为患者退款，本次复诊已失效。"),IMInformConstants.REFRESH));
            }
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("因"+admissionEntity.getXRemark()+"，您的本次复诊已失效，系统将自动为您退款。"),IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }
    }


    /**
     * 管理员处理申诉
     *
     * @param admissionId 就诊id
     */
    @Override
    public void appealSuccess(String admissionId) {
        // Tells the appealing doctor that the admin has finished handling the appeal. Personal
        // doctors get a person push, and team doctors get a group push.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        // An admission without a doctor type cannot be routed to either the person or the team
        // channel, so nothing is sent.
        if (doctorType == null) {
            return;
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // Any doctor type other than PERSONAL is treated as a team and sent to the admission's
            // group id.
            if (DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的咨询订单申诉已处理完成。"), IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询医生-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            } else {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的咨询订单申诉已处理完成。"), IMInformConstants.REFRESH));
                TeamImInformReq parameter = new TeamImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setGroupId(admissionInfo.getGroupId());
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                // Team notices go through teamImInform with the full request, unlike the person
                // path, which passes the message list and admission info directly.
                if (teamImInform(parameter)) {
                    log.info("IM INFORM COMPLETE 在线咨询团队-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            if (DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的复诊订单申诉已处理完成。"), IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊医生-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            } else {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的复诊订单申诉已处理完成。"), IMInformConstants.REFRESH));
                TeamImInformReq parameter = new TeamImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setGroupId(admissionInfo.getGroupId());
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (teamImInform(parameter)) {
                    log.info("IM INFORM COMPLETE 在线复诊团队-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            }
        }
    }

    /**
     * 患者未响应视频或语音通话请求时，推送切换图文问诊模式消息
     *
     * @param param 就诊id,问诊类型
     */
    @Override
    public void patientMissedVideo(InitiateVideoReqVo param) {
        // The call type selects the wording. A null type or "1" is video, and "2" is voice. Any
        // other value keeps the default video wording.
        AdmissionInfo admissionInfo = getAdmissionInfo(param.getAdmId());
        List<MessageInfo> messageInfosDoc = new ArrayList<>();
        List<MessageInfo> messageInfosPat = new ArrayList<>();
        String text = "视频";
        if (Objects.isNull(param.getType()) || Objects.equals("1", param.getType())) {
            text = "视频";
        } else if(Objects.equals("2", param.getType())){
            text = "语音";
        }
        //发送给医生端
        messageInfosDoc.add(getInformAllPersonDocParam(admissionInfo,
                new Text("患者未响应" +text+"问诊请求，已为您切换\u2f84图文问诊模式，与患者沟通后可再次发起"+text+"通话")));

        //患者端消息，未推送
        messageInfosPat.add(getInformPerPatientParam(admissionInfo,
                new Text("您未响应医生发来的"+text+"通话请求，已为您切换\u2f84图\u2f42问诊模式。")));

        // Both a doctor and a patient request are assembled, but only the doctor list is pushed
        // below.
        PersonImInformReq parameterDoc = new PersonImInformReq();
        PersonImInformReq parameterPat = new PersonImInformReq();
        parameterDoc.setMessageInfos(messageInfosDoc);
        parameterPat.setMessageInfos(messageInfosPat);
        parameterDoc.setAdmissionId(param.getAdmId());
        parameterPat.setAdmissionId(param.getAdmId());
        parameterDoc.setBusiCode("zxzx");
        parameterPat.setBusiCode("zxzx");
        // Only the doctor-side messages are pushed here.
        if (pushImInform(messageInfosDoc, admissionInfo)) {
            log.info(" 患者30s未接听\u2f83自动挂断视频或医生主动挂断视频或患者主动挂断视频im-doc推送成功，admissionId:{}", param.getAdmId());
        }
    }


    /**
     * 发送评价消息
     * @param ucUserEvaluationDTO 评价信息
     */
    @Override
    public Boolean pushEvaluationMessage(UcUserEvaluationDTO ucUserEvaluationDTO) {
        // Sends the patient's evaluation as a custom "review" card. The return value reports
        // whether the push succeeded.
        AdmissionInfo admissionInfo = getAdmissionInfo(ucUserEvaluationDTO.getAdmId());
        // The evaluation type is converted to an Integer and used as the doctor type. If the
        // conversion yields null, false is returned without pushing.
        Integer doctorType = ucUserEvaluationDTO.getEvalType().intValue();
        if (doctorType == null) {
            return false;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, ucUserEvaluationDTO, "review"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        // The admission id is taken from the looked-up admission info rather than from the DTO.
        parameter.setAdmissionId(admissionInfo.getAdmissionId());
        parameter.setBusiCode("zxzx");
        // A failed push returns false. A successful push is logged and returns true.
        if (!pushImInform(messageInfos, admissionInfo)) {
            return false;
        }else {
            log.info("IM INFORM COMPLETE 患者-评价IM推送成功，admissionId:{}", admissionInfo.getAdmissionId());
        }
        return true;
    }

    /**
     * Sends a patient card of type "order" to the doctor when the patient checks in for the wait.
     * The card content comes from the admission's case history.
     */
    @Override
    public void waitingReportPushPatientCard(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getCaseHistory(admissionId), "order"));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 候诊报道推送小卡片到医生端IM推送成功，admissionId:{}", admissionId);
        }
    }

}
