package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.tormeria.common.pojo.vo.FindUserIdListReq;
import com.tormeria.common.pojo.vo.FindUserIdReqVO;
import com.tormeria.common.pojo.vo.FindUserIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.imforward.client.vo.PushGroupMsgDataVO;
import com.tormeria.imforward.client.vo.PushGroupMsgReqVO;
import com.tormeria.imforward.client.vo.PushSingleMsgDataVO;
import com.tormeria.imforward.client.vo.PushSingleMsgReqVO;
import com.tormeria.onlineoutpatient.common.bo.iminform.Message;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MemberInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.TeamImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.IMPushMsgFeignClient;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.usercenter.client.UserClient;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class IMInformServiceImpl implements IMInformService {

    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private IMPushMsgFeignClient imPushMsgFeignClient;

    @Autowired
    private UserClient userCenterClient;

    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;
    @Autowired
    private OrderMapper orderMapper;

    /**
     * Builds a single-recipient message from the doctor to the patient. Without a patient user id
     * it returns an empty MessageInfo with no message set.
     */
    private <T> MessageInfo getPatientParam1(AdmissionInfo admissionInfo, T content) {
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
        message.setBusinessCode("referralTime");
        //单发接收人
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生发送人
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        /**
         * 团队医生时，设置接收人列表、团队标识和消息id
         */
        if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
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
     * 查询就诊、订单及医生信息，组装IM通知所需的就诊信息
     *
     * @param admissionId
     * @return
     */
    private AdmissionInfo getAdmissionInfo(String admissionId) {
        // Every failure below returns a fresh, empty AdmissionInfo rather than null. Callers
        // detect failure by a null doctorType, since an empty object never has one.
        AdmissionInfo admissionInfo = admissionMapper.queryImAdmissionInfo(admissionId);
        if (admissionInfo == null) {
            log.error("IM INFORM ERROR : 没有查询到就诊信息，admissionId:{}", admissionId);
            return new AdmissionInfo();
        }

        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        if (orderEntity==null){
            log.error("IM INFORM ERROR : 没有查询到订单信息，admissionId:{}", admissionId);
            return new AdmissionInfo();
        }
        log.info("orderEntity:{}"+orderEntity.toString());

        // The order's patient user id wins over the admission's whenever the order has one. The
        // admission value is kept only when the order's is empty.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())){
            admissionInfo.setPatientUserId(orderEntity.getPatientUserId());
            log.info("PatientUserId:{}"+admissionInfo.getPatientUserId());
        }
        // This check comes after the order lookup, so a missing order is reported as "no order"
        // even if doctorType is also absent.
        Integer doctorType = admissionInfo.getDoctorType();

        if (null == doctorType) {
            log.error("IM INFORM ERROR : 缺失就诊信息-医生类型 doctorType");
            return new AdmissionInfo();
        }

        /**
         * 查询医生信息
         */
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(admissionInfo.getDoctorId());
        // Two separate doctor lookups are made, and both must succeed before anything is filled
        // in. The account lookup supplies doctorUserId, while this call's result is only checked
        // for success.
        BaseResponse<PersonnelInfo> doctorInfo = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);

        UserInfoByUserIdRespVO userInfoByUserIdRespVO = queryDocAccountInfo(admissionInfo.getDoctorId());
        if (userInfoByUserIdRespVO == null) {
            log.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionInfo.getDoctorId());
            return new AdmissionInfo();
        }
        if (null == doctorInfo || !doctorInfo.isSuccess()) {
            log.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionInfo.getDoctorId());
            return new AdmissionInfo();
        }
        admissionInfo.setDoctorUserId(userInfoByUserIdRespVO.getUserId());
        // The display name comes from the order's doctor name, not from either doctor lookup.
        admissionInfo.setAimName(orderEntity.getDoctorName());
        // The id is copied back from the argument so the returned object always carries the id
        // that was queried.
        admissionInfo.setAdmissionId(admissionId);
        log.info("admissionInfo:{}"+ JSON.toJSONString(admissionInfo));
        return admissionInfo;
    }


    /**
     * Builds one message addressed to every team member as a doctor account. An empty or null
     * member list yields a bare MessageInfo with no message or receivers, so callers must not
     * assume getMessage() is set.
     */
    private <T> MessageInfo getInformAllTeamDocParam(AdmissionInfo admissionInfo, T content) {
        List<MemberInfo> memberInfos = admissionInfo.getMemberInfos();
        if (memberInfos == null || memberInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        List<AccountVO> receiveAccounts = new ArrayList<>();
        memberInfos.forEach(e -> receiveAccounts.add(newAccount("EHOS_DOCTOR", e.getAccount())));
        messageInfo.setReceiveAccounts(receiveAccounts);
        messageInfo.setMessage(message);
        messageInfo.setSyncFlag(IMInformConstants.COMMON_DELAY_TIME);
        return messageInfo;
    }

    /**
     * Sends all messages in one group push keyed by admission id. An empty or null list returns
     * false without calling the IM service.
     */
    private boolean teamImInform(TeamImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushGroupMsgDataVO> msgGroupDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushGroupMsgDataVO msgGroupData = new PushGroupMsgDataVO();
            msgGroupData.setActionType("system");
            msgGroupData.setToAccount(e.getReceiveAccounts());
            msgGroupData.setMessage(JsonUtil.convertObject(e.getMessage()));
            // Only fixation-type messages get the common delay sync flag. Other message types are
            // pushed without one.
            if (IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE.equals(e.getMessage().getMessageType())) {
                msgGroupData.setSyncFlag(IMInformConstants.COMMON_DELAY_TIME);
            }
            msgGroupDatas.add(msgGroupData);
        });
        PushGroupMsgReqVO parameter = new PushGroupMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setTreatmentId(param.getAdmissionId());
        parameter.setMsgData(msgGroupDatas);
        // Push failure is logged and reported as false. It is never retried here.
        if (!pushGroupIm(parameter)) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }

        return true;
    }


    /**
     * 商户用户体系query请求
     *
     * @param doctorId
     * @return
     */
    private String queryDoctorUserId(String doctorId) {

        FindUserIdListReq findUserIdListReq = new FindUserIdListReq();
        FindUserIdReqVO findUserIdReqVO = new FindUserIdReqVO();
        //医生
        findUserIdReqVO.setUserType(CommonConstants.STATUS_VALID.shortValue());
        findUserIdReqVO.setReqId(doctorId);
        List<FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>();
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);

        BaseResponse<List<FindUserIdRespVO>> response = userCenterClient.queryUserIdList(findUserIdListReq);
        if (!response.isSuccess()) {
            return null;
        }
        List<FindUserIdRespVO> list = response.getData();
        if (list.isEmpty()) {
            return null;
        }
        FindUserIdRespVO findUserIdRespVO = list.get(0);
        return findUserIdRespVO.getUserId();
    }


    /**
     * Single push where every entry's action type is fixed to "system" and the whole Message is
     * sent as JSON.
     */
    private boolean personImInform(PersonImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushSingleMsgDataVO> msgSingleDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushSingleMsgDataVO msgsingleData = new PushSingleMsgDataVO();
            msgsingleData.setActionType("system");
            msgsingleData.setFromAccount(e.getSelfAccount());
            msgsingleData.setToAccount(e.getSingleAccount());
            msgsingleData.setMessage(JsonUtil.convertObject(e.getMessage()));
            msgSingleDatas.add(msgsingleData);
        });
        PushSingleMsgReqVO parameter = new PushSingleMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setUniqueId(param.getAdmissionId());
        parameter.setMsgData(msgSingleDatas);
        log.info("推送入参:{}"+JSON.toJSONString(parameter));
        boolean pushFlag = pushSingleIm(parameter);
        if (!pushFlag) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }

        return true;
    }

    /**
     * Same as personImInform, except the action type comes from the request, so a null action type
     * is passed through unchanged.
     */
    private boolean personImInformNew(PersonImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushSingleMsgDataVO> msgSingleDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushSingleMsgDataVO msgsingleData = new PushSingleMsgDataVO();
            msgsingleData.setActionType(param.getActionType());
            msgsingleData.setFromAccount(e.getSelfAccount());
            msgsingleData.setToAccount(e.getSingleAccount());
            msgsingleData.setMessage(JsonUtil.convertObject(e.getMessage()));
            msgSingleDatas.add(msgsingleData);
        });
        PushSingleMsgReqVO parameter = new PushSingleMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setUniqueId(param.getAdmissionId());
        parameter.setMsgData(msgSingleDatas);
        log.info("推送入参:{}"+JSON.toJSONString(parameter));
        boolean pushFlag = pushSingleIm(parameter);
        if (!pushFlag) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }
        return true;
    }


    /**
     * Unlike the other single pushes, this sends only getData().toString() as the message body,
     * not the Message wrapper. The data's toString form is what the receiver gets, and a null data
     * value fails here.
     */
    private boolean msgImInformNew(PersonImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushSingleMsgDataVO> msgSingleDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushSingleMsgDataVO msgsingleData = new PushSingleMsgDataVO();
            msgsingleData.setActionType(param.getActionType());
            msgsingleData.setFromAccount(e.getSelfAccount());
            msgsingleData.setToAccount(e.getSingleAccount());
            msgsingleData.setMessage(e.getMessage().getData().toString());
            msgSingleDatas.add(msgsingleData);
        });
        PushSingleMsgReqVO parameter = new PushSingleMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setUniqueId(param.getAdmissionId());
        parameter.setMsgData(msgSingleDatas);
        log.info("推送入参:{}"+JSON.toJSONString(parameter));
        boolean pushFlag = pushSingleIm(parameter);
        if (!pushFlag) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }
        return true;
    }

    /**
     * Success depends only on the response's isSuccess flag. The response is assumed non-null,
     * since toString is called on it before the check.
     */
    private boolean pushSingleIm(PushSingleMsgReqVO reqVO) {
        log.info("调用IM第三方reqVO:{}"+JSON.toJSONString(reqVO));
        BaseResponse<?> response = imPushMsgFeignClient.pushSingleMsg(reqVO);
        log.info("发送IM单人推送:{}", response.toString());
        return response.isSuccess();
    }

    private boolean pushGroupIm(PushGroupMsgReqVO reqVO) {
        log.info("调用IM第三方reqVO:{}"+JSON.toJSONString(reqVO));
        BaseResponse<?> response = imPushMsgFeignClient.pushGroupMsg(reqVO);
        log.info("发送IM群聊推送:{}", response.toString());
        return response.isSuccess();
    }

    /**
     * Builds an IM account from an app code such as "EHOS_PATIENT" or "EHOS_DOCTOR" and a user id.
     */
    private AccountVO newAccount(String appCode, String userId) {
        AccountVO accountVO = new AccountVO();
        accountVO.setAppCode(appCode);
        accountVO.setUserId(userId);
        return accountVO;
    }




    /**
     * 患者退款推送
     * @param admissionId 就诊id
     */
    @Async
    @Override
    public void patientBackSource(String admissionId) {
        // Runs asynchronously, so the caller never sees the outcome. Failures only show in the
        // logs.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();

        // A null doctorType means the admission lookup failed, so nothing is sent.
        if (null != doctorType) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            // Only HOS (consultation) and NOS (follow-up visit) service types produce a message.
            // Any other type sends nothing.
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线咨询已退款,退款将退还至您的原支付账户"),
                        IMInformConstants.REFRESH));
                // This request object is filled in but not passed on. The push uses the message
                // list and admission info directly.
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 患者取消退号成功推送成功，admissionId:{}", admissionId);
                }
            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线复诊已退款,退款将退还至您的原支付账户"),
                        IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 患者取消退号成功推送成功，admissionId:{}", admissionId);
                }
            }
        }
    }

    /**
     * 患者取消（0元退号）推送
     * @param admissionId 就诊id
     */
    @Async
    @Override
    public void patientZeroCancel(String admissionId) {
        // Runs asynchronously like patientBackSource. Only the message wording differs between the
        // two methods.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();

        // Skips silently when the admission lookup failed, which is signalled by a null
        // doctorType.
        if (null != doctorType) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            // Only HOS and NOS service types are notified. The wording differs per type, and the
            // push path is the same for both.
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线咨询已取消！"),
                        IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询患者取消0元退号成功推送成功，admissionId:{}", admissionId);
                }
            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线复诊已取消！"),
                        IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊患者取消0元退号成功推送成功，admissionId:{}", admissionId);
                }
            }
        }
    }
}
