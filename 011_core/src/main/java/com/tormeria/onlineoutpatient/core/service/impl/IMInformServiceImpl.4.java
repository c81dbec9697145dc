package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.vo.InformMedicalOptionVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Builds and pushes instant-message notices for inquiry and consultation events, such as
 * session end, medical opinion and admission.
 */
@Service
public class IMInformServiceImpl implements IMInformService {

    private final static Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);


    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * Runs asynchronously, so the caller returns before the notices are built or pushed, and any
     * exception stays out of the caller's thread. Nothing is sent when the doctor type is null.
     */
    @Override
    @Async
    public void patientEndAdm(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        log.info("传入的servType为：{}"+JSON.toJSONString(admissionInfo.getServiceType()));
        if (null != doctorType) {

            // The service type must be non-null, because equals is called on it. Any type other
            // than NOS or HOS sends nothing.
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
                // The doctor's refresh notice goes first, then the patient's refresh notice, then
                // a patient notice inviting a rating. The list is pushed in this order.
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(
                        admissionInfo, new Text(admissionInfo.getPatientName() + "主动结束了与您的复诊"), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                        new Text("您主动结束了与" + admissionInfo.getAimName() + "医生的复诊"), IMInformConstants.REFRESH));
                messageInfos.add(getInformPerPatientParam(admissionInfo,
                        new Text("您的复诊已结束，您可对" + admissionInfo.getAimName() + "医生做出评价")));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                // The success line is logged only when the push reports true. A false result is
                // not logged here.
                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊病人主动结束就诊推送成功，admissionId:{}", admissionId);
                }

            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
                // Unlike the NOS branch, the rating invitation here also goes out as a refresh
                // notice rather than a plain patient notice.
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(
                        admissionInfo, new Text(admissionInfo.getPatientName() + "主动结束了与您的咨询"), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                        new Text("您主动结束了与" + admissionInfo.getAimName() + "医生的咨询"), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                        new Text("您的咨询已结束，您可对" + admissionInfo.getAimName() + "医生做出评价"), IMInformConstants.REFRESH));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询病人主动结束就诊推送成功，admissionId:{}", admissionId);
                }

            }

        }
    }

    /**
     * Runs asynchronously, like patientEndAdm. A null doctor type sends nothing, and so does a
     * service type other than HOS or NOS.
     */
    @Override
    @Async
    public void medicalOpinion(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        log.info("doctorType:{}"+JSON.toJSONString(doctorType));
        log.info("serviceType:{}"+JSON.toJSONString(admissionInfo.getServiceType()));

        if (null != doctorType) {
            // One list is shared by both branches. Only the branch that matches the service type
            // fills it and pushes it.
            List<MessageInfo> messageInfos = new ArrayList<>();
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
                // The doctor's notice carries the opinion twice: quoted inside the text, and
                // passed separately with the "advice" tag. For an opinion X, the text reads
                // 您向<patient>的咨询给出了诊疗意见"X".
                messageInfos.add(getInformCustomPersonDocParamOpinion(
                        admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的咨询给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\""), "advice", admissionInfo.getMedicalOpinion()));
                // The patient receives the bare opinion text, tagged "advice".
                messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                        new Text(admissionInfo.getMedicalOpinion()), "advice"));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询医生对患者的诊疗意见推送成功，admissionId:{}", admissionId);
                }
            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
                // For NOS, the doctor's copy is a plain all-person notice with the quoted opinion,
                // not the tagged custom notice used for HOS.
                messageInfos.add(getInformAllPersonDocParam(
                        admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的复诊给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));
                messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                        new Text(admissionInfo.getMedicalOpinion()), "advice"));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊医生对患者的诊疗意见推送成功，admissionId:{}", admissionId);
                }
            }

        }
    }

    /**
     * Runs synchronously. The order for admId and the hospital info looked up for that order must
     * both be non-null, since their getters are called without checks.
     */
    @Override
    public void patientAdmissionSendImMessage(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();

        // The hospital is taken from the order, and the lookup address comes from the project
        // properties.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService
                .getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());

        internetHospitalEntity.getTelphone();

        // The notice is selected by the order's app code, compared against "HYT". Putting the
        // constant first means a null app code falls to the else branch instead of throwing.
        if("HYT".equals(orderEntity.getAppCode())){
            // The service name in the text comes from ServiceTypeEnum.getDesc, applied to the
            // admission's service type.
            messageInfos.add(getInformRefreshPatientParam(
                    admissionInfo, new Text("欢迎您使用"+ ServiceTypeEnum.getDesc(admissionInfo.getServiceType()) + "服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解"), IMInformConstants.REFRESH));

        }else{
            messageInfos.add(getInformRefreshPatientParam(
                    admissionInfo, new Text("欢迎您使用"+ ServiceTypeEnum.getDesc(admissionInfo.getServiceType()) + "服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解"), IMInformConstants.REFRESH));

        }

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("=====候诊报道推送调用IM服务=====");

        // Only one message, a patient refresh notice, is pushed for this event.
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-支付成功IM推送成功，admissionId:{}", admId);

        }
    }

    /**
     * Runs synchronously and does not check the service type. The doctor gets a start notice and
     * the patient gets a disclaimer, in that order, for any admission.
     */
    @Override
    public void doctorAdmissionSendImMessage(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();

        messageInfos.add(getInformAllPersonDocParam(
                admissionInfo, new Text("您已接诊该患者，请开始看诊吧")));
        messageInfos.add(getInformPerPatientParam(admissionInfo,
                new Text("因医生不能面诊，无法客观全面的了解您的病情，医生的建议仅限参考。")));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");

        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生端开始看诊信息推送成功，admissionId:{}", admId);
        }
    }

    /**
     * Same messages as medicalOpinion, but sent synchronously, with no doctor-type check, and with
     * the all-person doctor notice in both branches. Service types other than HOS or NOS send
     * nothing.
     */
    @Override
    public void addDoctorMedicalOpinion(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        // The service type must be non-null, because equals is called on it.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
            messageInfos.add(getInformAllPersonDocParam(
                    admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的咨询给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));
            InformMedicalOptionVo informMedicalOptionVo=new InformMedicalOptionVo();
            informMedicalOptionVo.setMedicalOption(admissionInfo.getMedicalOpinion());
            // The patient's copy is the raw opinion text, tagged "advice", as in medicalOpinion.
            messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                    new Text(admissionInfo.getMedicalOpinion()),"advice"));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
            messageInfos.add(getInformAllPersonDocParam(
                    admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的复诊给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));

            InformMedicalOptionVo informMedicalOptionVo=new InformMedicalOptionVo();
            informMedicalOptionVo.setMedicalOption(admissionInfo.getMedicalOpinion());
            messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                    new Text(admissionInfo.getMedicalOpinion()),"advice"));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        }
    }

    /**
     * Doctor-side close. Both parties get refresh notices, doctor first and then patient. The
     * patient text invites a rating of the doctor named by aimName.
     */
    @Override
    public void endDoctorAdmissionSendImMessage(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();

        // The service type must be non-null. Any type other than NOS or HOS sends nothing.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
            messageInfos.add(getInformRefreshDocParam(
                    admissionInfo, new Text("本次复诊已结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线复诊已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"), IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
            messageInfos.add(getInformRefreshDocParam(
                    admissionInfo, new Text("本次咨询已结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线咨询已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"), IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        }

    }
}
