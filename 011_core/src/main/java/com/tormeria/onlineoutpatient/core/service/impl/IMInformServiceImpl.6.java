package com.tormeria.onlineoutpatient.core.service.impl;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.onlineoutpatient.common.bo.iminform.Message;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Builds the IM payloads for consultation notices. Every builder returns an empty MessageInfo, not
 * null, when its required recipient id is empty, so callers always get an object but must cope
 * with one that has no message or accounts.
 */
@Service
public class IMInformServiceImpl implements IMInformService {

    private final static Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

    @Resource
    private PatientMedicalRecordMapper  medicalRecordMapper;

    @Autowired
    private DoctorTemInfomService doctorTemInfomService;


    /**
     * 封装 通知医生 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformCustomPersonDocParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        // Only the doctor id is checked; the patient id used for the self account may still be
        // empty.
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            // The empty MessageInfo is returned before any lookup, so no medical record query runs
            // and no team list is fetched.
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        message.setBusinessCode(businessCode);
        message.setApplicationCode("zxzx");
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        //服务类型
        PatientMedicalRecordEntity medicalRecordMapperById = medicalRecordMapper.findById(admissionInfo.getMedicalRecordId());
        if(medicalRecordMapperById!=null){
            message.setServType(medicalRecordMapperById.getServType());
        }
        // Repeats the value set above; the application code stays "zxzx" either way.
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        // Constant first in equals, so a null doctor type falls through to the single-recipient
        // path instead of throwing.
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            //非文本类型message类型uuid
            message.setMsgId(UUIDUtil.generateViewId());
            // The team member list goes into receiveAccounts in addition to the single doctor
            // account, so the treating doctor can appear in both.
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        // The message is attached last, after every field is set, so the returned object is
        // complete.
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 查询订单所属团队的全部医生账号
     */
    private List<AccountVO> getAccountVOS(AdmissionInfo admissionInfo) {
        // A new list is returned even when no team members are found, so the caller gets an empty
        // list and never null.
        List<AccountVO> list=new ArrayList<>();
        // Team members are looked up by admission id, one query per notice.
        List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = doctorTemInfomService.selectTeamInfoByAdmId(admissionInfo.getAdmissionId());
        if(!CollectionUtils.isEmpty(teamDoctorInfoEntityList)){
            for (TeamDoctorInfoEntity teamDoctorInfoEntity : teamDoctorInfoEntityList) {
                // Each member's id is used as it stands; duplicates or empty ids are not filtered.
                list.add(newAccount("EHOS_DOCTOR", teamDoctorInfoEntity.getUesrId()));
            }
        }
        return list;
    }


    /**
     * 封装 通知医生 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param medicalOpinion    接诊意见
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformCustomPersonDocParamOpinion(AdmissionInfo admissionInfo, T content, String businessCode, String medicalOpinion) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        // Unlike the plain doctor notice, this variant uses the fixation message type and carries
        // the medical opinion, and it does not look up servType.
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setBusinessCode(businessCode);
        message.setApplicationCode("zxzx");
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        // A null opinion is passed through unchanged.
        message.setMedicalOpinion(medicalOpinion);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            //非文本类型message类型uuid
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知医生 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getMedicalOpinionCustomPersonDocParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        // Same shape as the plain doctor notice but without the servType lookup.
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        message.setBusinessCode(businessCode);
        message.setApplicationCode("zxzx");
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            //非文本类型message类型uuid
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 封装 通知病人 拆分代码重用
     *
     * @param admissionInfo      创建订单返回的订单对象
     * @param content            发送内容的对象Text..Voice等
     * @param businessCode       订单当前状态码
     * @param <T>                content类型
     * @return                   返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformCustomPerPatientParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        // The patient is the required recipient here; the doctor id in the self account is not
        // checked.
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        message.setBusinessCode(businessCode);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        //病人
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        //服务类型
        PatientMedicalRecordEntity medicalRecordMapperById = medicalRecordMapper.findById(admissionInfo.getMedicalRecordId());
        if(medicalRecordMapperById!=null){
            message.setServType(medicalRecordMapperById.getServType());
        }
        // For team orders the receive list holds only the patient, not the team, because the
        // patient is the one being told.
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知双方 拆分代码重用
     *
     * @param admissionInfo 创建订单返回的订单对象
     * @param content       发送内容的对象Text..Voice等
     * @param <T>           content类型
     * @return 返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformAllPersonDocParam(AdmissionInfo admissionInfo, T content) {
        // No business code is set, so whatever default the message type has applies.
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        // Team orders add every team doctor as a receiver; msgId is set only on this path.
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知双方 新拆分代码重用
     *
     * @param admissionInfo 创建订单返回的订单对象
     * @param content       发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param <T>           content类型
     * @return 返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformAllPersonDocParamNew(AdmissionInfo admissionInfo, T content, String businessCode) {
        // Despite addressing both sides, only the patient id is required, and the patient is the
        // single account.
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setBusinessCode(businessCode);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        message.setApplicationCode("zxzx");
        //病人
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知双方 新拆分代码重用
     *
     * @param admissionInfo 创建订单返回的订单对象
     * @param content       发送内容的对象Text..Voice等
     * @param medicalOpinion      接诊意见
     * @param <T>           content类型
     * @return 返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformAllPersonDocParamOpinionNew(AdmissionInfo admissionInfo, T content, String medicalOpinion) {
        // This builder never sets the team flag, msgId or receive list, so team orders reach only
        // the named doctor.
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        // The opinion is set before the content, but the order does not matter; both are plain
        // fields.
        message.setMedicalOpinion(medicalOpinion);
        message.setData(content);
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 封装 通知医生（业务码 time）
     */
    private <T> MessageInfo getPersonDocParam(AdmissionInfo admissionInfo, T content) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        // The business code is fixed to "time" regardless of order state.
        message.setBusinessCode("time");
        message.setApplicationCode("zxzx");
        message.setData(content);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 封装 通知医生刷新界面 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param isRefresh         刷新界面标识
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformRefreshDocParam(AdmissionInfo admissionInfo, T content, Integer isRefresh) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        // isRefresh is passed through as given, including null.
        message.setIsRefresh(isRefresh);
        message.setData(content);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知患者 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformPerPatientParam(AdmissionInfo admissionInfo, T content) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();

        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        // The refresh flag is always 1 here, so the patient view is asked to refresh on every such
        // notice.
        message.setIsRefresh(1);
        message.setApplicationCode("zxzx");
        //患者
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));

        // Team orders get a receive list holding only the patient, along with the team flag and
        // msgId.
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);

        return messageInfo;
    }

    /**
     * 封装 通知患者 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformPerPatientParamNew(AdmissionInfo admissionInfo, T content) {
        // Same as the previous patient notice but with the roles swapped: the patient is the self
        // account and the doctor is the single account.
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        message.setIsRefresh(1);
        message.setApplicationCode("zxzx");
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));

        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            List<AccountVO> list = new ArrayList<>();
            // For team orders the receive list still holds only the patient, who is also the self
            // account here.
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知患者（业务码 time）
     */
    private <T> MessageInfo getPatientParam(AdmissionInfo admissionInfo, T content) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        // The business code is fixed to "time", as in the doctor version.
        message.setBusinessCode("time");
        //患者
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知患者刷新界面 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param isRefresh         刷新界面标识
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformRefreshPatientParam(AdmissionInfo admissionInfo, T content, Integer isRefresh) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        // isRefresh is passed through as given, unlike the patient notices that force 1.
        message.setIsRefresh(isRefresh);
        message.setData(content);
        // The message is attached early and set again at the end. Both point to the same object,
        // so the later field changes still show.
        messageInfo.setMessage(message);
        message.setApplicationCode("zxzx");
        //患者
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }
}
