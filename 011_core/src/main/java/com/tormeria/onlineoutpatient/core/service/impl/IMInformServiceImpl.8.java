package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.vo.FindUserIdListReq;
import com.doctoruser.api.pojo.vo.FindUserIdReqVO;
import com.doctoruser.api.pojo.vo.FindUserIdRespVO;
import com.doctoruser.api.pojo.vo.GetUserInfoByUserIdReqVO;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
    private ProjProperties projProperties;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;


    /**
     * 通过医生id查询医生账户信息
     */
    private UserInfoByUserIdRespVO queryDocAccountInfo(String docId) {
        // Looks up the doctor's account in two remote calls: first the user id for the doctor id,
        // then the user's profile by that user id.
        FindUserIdListReq findUserIdListReq =  new FindUserIdListReq();
        FindUserIdReqVO findUserIdReqVO = new FindUserIdReqVO();
        findUserIdReqVO.setReqId(docId);
        // User type 1 is the value this lookup sends for a doctor id; the same id under another
        // type may resolve to a different user.
        findUserIdReqVO.setUserType((short) 1);
        List<FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>(1);
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);
        // 首先查询用户id
        log.info("findUserIdListReq:{}", JSON.toJSONString(findUserIdListReq));
        List<FindUserIdRespVO> findUserIdRespVOS = UserRestTemplateUtil.queryUserIdList(findUserIdListReq, projProperties.getUserFindUserId());
        log.info("00001查询用户Id请求对象:{}", JSON.toJSONString(findUserIdRespVOS));
        // Only a null list returns null here. A non-null list must hold at least one entry,
        // because the first element is read without a size check.
        if (null == findUserIdRespVOS) {
            return null;
        }
        // Only the first match is used. Any further entries in the list are ignored.
        FindUserIdRespVO findUserIdRespVO = findUserIdRespVOS.get(0);
        log.info("000========:{}", JSON.toJSONString(findUserIdRespVO));
        // 获取用户基础资料
        GetUserInfoByUserIdReqVO getUserInfoByUserIdReqVO = new GetUserInfoByUserIdReqVO();
        getUserInfoByUserIdReqVO.setUserId(findUserIdRespVO.getUserId());
        log.info("0002获取用户基础资料请求对象入参:{}", JSON.toJSONString(getUserInfoByUserIdReqVO));
        UserInfoByUserIdRespVO userInfo = UserRestTemplateUtil.getUserInfo(getUserInfoByUserIdReqVO, projProperties.getUserInfo());
        log.info("0002获取用户基础资料请求对象出参:{}", JSON.toJSONString(userInfo));

        // Returns null when the profile call gives nothing, so callers must handle null either
        // from here or from the id lookup.
        if (null != userInfo) {
            return userInfo;
        }
        return null;
    }


    /**
     * 通知医生，患者等待回复超过10分钟
     */
    @Override
    public void noReplyInTenMinutes(String admissionId) {
        // The admission info is dereferenced right away, so getAdmissionInfo must return an object
        // for any id passed in.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        String patientName = admissionInfo.getPatientName();
        //空对象无需处理
        if (doctorType == null) {
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生端）
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text( patientName + "患者已经等待您的回复超过10分钟，请您尽快进行回复。")));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者10分钟未回复消息，admissionId:{}", admissionId);
        }
    }

    /**
     * 通知医生，患者等待回复超过2小时
     */
    @Override
    public void noReplyInTwoHours(String admissionId) {
        // Same flow as the ten-minute reminder. Only the waiting-time wording in the text and the
        // log differs.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        String patientName = admissionInfo.getPatientName();
        //空对象无需处理
        if (doctorType == null) {
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生端）
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text( patientName + "患者已经等待您的回复超过两小时，请您尽快进行回复。")));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者2小时未回复消息，admissionId:{}", admissionId);
        }
    }


    /**
     * 通知医生，医生接诊后超过10分钟或者2小时未回复
     */
    @Override
    public void doctorNoResponse(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException {

        // The admission info is loaded before the entity null check below, so it must not fail for
        // an id that has no admission row.
        AdmissionInfo admissionInfo = getAdmissionInfo(patientNoResponseReqVo.getAdmId());

        String patientName = admissionInfo.getPatientName();

        AdmissionEntity admissionEntity = admissionMapper.findById(patientNoResponseReqVo.getAdmId());

        // A missing admission row ends the call quietly, without sending or throwing.
        if(null==admissionEntity){
            return;
        }

        // Reminders go out only while the visit is still in consultation. If it has ended or was
        // cancelled before the timer fired, nothing is sent.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("=====就诊状态不是问诊中的状态，不会推送IM消息=====");
            return;
        }


        List<MessageInfo> messageInfos = new ArrayList<>();
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();

        //根据type推送医生对应消息
        if("1".equals(patientNoResponseReqVo.getType())){
            //无回复10分钟推送医生
            messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text(patientName + "患者已经等待您的回复超过10分钟，请您尽快进行回复。")));
            // 通知参数
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(patientNoResponseReqVo.getAdmId());
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 患者10分钟未回复消息，admissionId:{}", patientNoResponseReqVo.getAdmId());
            }

        }else if("2".equals(patientNoResponseReqVo.getType())){
            messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text(patientName + "患者已经等待您的回复超过两小时，请您尽快进行回复。")));
            // 通知参数
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(patientNoResponseReqVo.getAdmId());
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 患者2小时未回复消息，admissionId:{}", patientNoResponseReqVo.getAdmId());
            }

        }
    }


    /**
     * 推送病例卡片时间
     */
    @Override
    public void patientMedicalRecordTime(String admissionId) {
        // One timestamp is sent to both sides, so the doctor's card and the patient's card show
        // the same time.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        //格式化时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date());
        // The doctor's message is added first and the patient's second, so each side gets its own
        // copy of the same time text.
        messageInfos.add(getPersonDocParam(admissionInfo,new Text(time)));
        messageInfos.add(getPatientParam(admissionInfo,new Text(time)));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("时间为：{}"+JSON.toJSONString(parameter.getMessageInfos()));
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 病例卡片时间推送成功，admissionId:{}", admissionId);
        }

    }

    /**
     * 接诊后，建档后推送
     */
    @Override
    public void doctorMedicalRecord(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        // HOS visits send nothing and NOS visits get the identity-check reminder. Any other
        // service type also sends nothing. The service type must not be null, because equals is
        // called on it.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            log.info("在线咨询不推送");
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 文本消息（医生端）
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("请您接诊后，再次对患者身份进行确认，确保提交病历资料信息与在线复诊沟通人员是同一个人。")));

            // 通知参数
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("接诊后推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            // 推送远程IM
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊病例新建完成推送给医生推送成功，admissionId:{}", admissionId);
            }
        }
    }




    /**
     * 患者端退款
     */
    @Override
    public void patientRefund(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        List<MessageInfo> messageInfos = new ArrayList<>();
        // The REFRESH flag goes with this text, so the doctor side is told to refresh as well as
        // shown the refund notice.
        messageInfos.add(getInformRefreshDocParam(admissionInfo,new Text("患者已自行退款"), IMInformConstants.REFRESH));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("患者端推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者端退款医生推送成功，admissionId:{}", admissionId);
        }
    }


    /**
     * Sends the notice that the session is about to end, with a hint to extend it. It runs only
     * while the admission exists and is still in consultation.
     */
    @Override
    public void inquiryEndPre(String admissionId) {
        log.info("问诊结束前3分钟im推送",admissionId);
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        if(null==admissionEntity){
            log.info("没有查询到该订单");
            return;
        }

        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("=====就诊状态不是问诊中的状态，不会推送IM消息=====");
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        String type=null;
        //根据服务类型确定提示文案
        if(admissionEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())){
         type="咨询";
        }
        else {
            type="复诊";
        }
        // The same word fills both blanks. For HOS the text reads "本次咨询即将结束，如需延长咨询…".
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text("本次"+type+"即将结束，如需延长"+type+"可通过延时功能进行延时操作")));
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLE 推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 医生主动进行转诊，就诊结束
     */
    @Override
    public void referralDoctor(String referralId) {
        // The id passed in is the key of a doctor-team row. The admission id and the receiving
        // doctor's name are both read from that row.
        DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectById(referralId);
        // No matching doctor-team row means nothing is sent.
        if(null==doctorTeamEntity){
            return;
        }
        log.info("doctorTeamEntity:{}"+doctorTeamEntity.toString());
        AdmissionInfo admissionInfo = getAdmissionInfo(doctorTeamEntity.getAdmissionId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        // Only HOS and NOS produce a message, with "咨询" and "复诊" wording respectively. Other
        // service types send nothing.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {

            // 文本消息（医生端）
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您已将该咨询转让给" + doctorTeamEntity.getReferralDoctorName() + "医生，您的咨询已结束。")));

            // 通知参数
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("转诊后推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            // 推送远程IM
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询转诊完成后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {

            // 文本消息（医生端）
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您已将该复诊转让给" + doctorTeamEntity.getReferralDoctorName() + "医生，您的复诊已结束。")));

            // 通知参数
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("转诊后推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            // 推送远程IM
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊转诊完成后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        }
    }

    /**
     * 在线复诊 复诊转让后通知接收医生
     */
    @Override
    public void admissionDoctor(ReferralInfoEntity referralInfoEntity, AdmissionEntity admissionEntity) {
        // The admission is taken from the entity passed in, through its XId, and not from the
        // referral record.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生端）
        messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(referralInfoEntity.getDoctorName() + "医生已经将复诊转让给您，请尽快处理。")));

        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-视频问诊IM推送成功，admissionId:{}", admissionEntity.getXId());
        }
    }


    /**
     * 在线复诊 医生-主动结束IM推送
     */
    @Override
    public void admissionDoctorNew(ReferralInfoEntity referralInfoEntity, AdmissionEntity admissionEntity) {
        // Sends two refresh messages for one referral: one worded for the doctor who handed over,
        // one worded for the admin or support side.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生）
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("您已将复诊转让给" + referralInfoEntity.getReferralDoctorName() + "医生，您的复诊已结束"), IMInformConstants.REFRESH));
        // 文本消息（管理-客服）
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("管理员已将该复诊转让给" + referralInfoEntity.getReferralDoctorName() + "医生，您的复诊已结束"), IMInformConstants.REFRESH));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        //  推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionEntity.getXId());
        }
    }

}
