/*
 * Wraps IM operations for business code "jkgl": creating a private group chat for an order,
 * listing a user's groups, reading an order's message history and pushing one-to-one messages.
 * Group and history calls go through IMGroupApiClient and ImMessageListClient, and pushes go
 * through IMPushMsgClient. getImAccount reads session members through SessionGroupUserMapper to
 * build the sender and receiver AccountVO pair in the form pushSingleMsg takes. The class keeps no
 * changing state beyond its injected clients, and several methods return null when a remote call
 * fails or nothing is found.
 */
package com.tormeria.health.management.server.im;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.SessionGroupUser;
import com.tormeria.health.management.server.fegin.IMGroupApiClient;
import com.tormeria.health.management.server.fegin.ImMessageListClient;
import com.tormeria.health.management.server.mapper.SessionGroupUserMapper;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.health.management.server.vo.ImChatVo;
import com.tormeria.health.management.server.vo.PatientUserInfoVO;
import com.tormeria.imforward.client.feignClient.IMPushMsgClient;
import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.imforward.client.vo.PushSingleMsgDataVO;
import com.tormeria.imforward.client.vo.PushSingleMsgReqVO;
import com.hxgy.im.pojo.vo.IMCreatGroupMemVO;
import com.hxgy.im.pojo.vo.IMCreatGroupReqVO;
import com.hxgy.im.pojo.vo.IMCreateGroupRspVO;
import com.hxgy.im.pojo.vo.IMGroupListVO;
import com.hxgy.im.pojo.vo.IMQueryMsgReqVO;
import com.hxgy.im.pojo.vo.IMSingleMsgResultVO;
import com.hxgy.im.pojo.vo.ImGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * @Description: im通用方法
 */
@Component("healthImChatTemplate")
public class ImChatTemplate {
    private static final Logger log = LoggerFactory.getLogger(ImChatTemplate.class);
    @Resource
    private SessionGroupUserMapper sessionGroupUserMapper;
    @Resource
    private IMGroupApiClient imGroupApiClient;
    @Resource
    private ImMessageListClient imMessageListClient;
    @Autowired
    private IMPushMsgClient imPushMsgClient;

    /**
     * Every group created here gets this group type and this fixed display name.
     */
    private static final String GROUP_TYPE = "Private";
    private static final String GROUP_NAME = "聊天室";



    /**
     * 创建群组
     *
     * @param orderId         订单编号
     * @param createUser      创建者
     * @param groupMember     群成员
     */
    public IMCreateGroupRspVO createGroup(String orderId, String createUser, List<PatientUserInfoVO> groupMember) {
        // Members come only from groupMember; createUser is passed just as the creator field and
        // is not added to the member list built here.
        List<IMCreatGroupMemVO> groupMembers = getGroupMembers(groupMember);
        IMCreatGroupReqVO imCreatGroupReqVO = new IMCreatGroupReqVO();
        imCreatGroupReqVO.setBusiCode("jkgl");
        imCreatGroupReqVO.setCreateUser(createUser);
        imCreatGroupReqVO.setTreatmentId(orderId);
        imCreatGroupReqVO.setMembers(groupMembers);
        ImGroup imGroup = new ImGroup();
        // The group and all of its members are registered under the doctor app code.
        imGroup.setAppCode("EHOS_DOCTOR");
        imGroup.setGroupType(GROUP_TYPE);
        imGroup.setGroupName(GROUP_NAME);
        imCreatGroupReqVO.setImGroup(imGroup);
        log.info("腾讯IM请求参数imCreatGroupReqVO：{}", imCreatGroupReqVO);
        // Exceptions from the client are not caught here and reach the caller; a null or
        // unsuccessful response gives null.
        BaseResponse<IMCreateGroupRspVO> baseResponse = imGroupApiClient.creatGroup(imCreatGroupReqVO);
        log.info("腾讯IM返回 baseResponse:{}", baseResponse);
        if (baseResponse != null && baseResponse.isSuccess()) {
            return baseResponse.getData();
        }
        return null;
    }

    /**
     * 组装群成员
     */
    private List<IMCreatGroupMemVO> getGroupMembers(List<PatientUserInfoVO> groupMember){
        // Sized to the input list; a null groupMember throws here.
        List<IMCreatGroupMemVO> groupMemList = new ArrayList<IMCreatGroupMemVO>(groupMember.size());
        groupMember.forEach(userId ->{
            IMCreatGroupMemVO memVO = new IMCreatGroupMemVO();
            // Each entry's patientId becomes the IM userId, and every member gets the same default
            // avatar and the doctor app code.
            memVO.setUserId(userId.getPatientId());
            memVO.setHeadLogo("http://static.example/2019/0/25/default_head_logo.png");
            memVO.setAppCode("EHOS_DOCTOR");
            groupMemList.add(memVO);
        });
      return groupMemList;
    }

    /**
     * 根据userCode查询群聊列表
     * @param userId 用户id*/
    public List<IMGroupListVO> messageList(String userId) {
        log.info("腾讯IM查询群聊列表入参：{}", userId);
        BaseResponse<List<IMGroupListVO>> listBaseResponse;
        try {
             // Any exception from the group-list call gives null; otherwise the data is returned
             // without checking whether the response reports success.
             listBaseResponse = imGroupApiClient.groupList(userId);
        } catch (Exception e) {
            return null;
        }
        log.info("腾讯IM查询群聊列表出参：{}", listBaseResponse.getData());
        return listBaseResponse.getData();
    }

    /**
     *查询IM历史记录
     * @param orderId 订单编号
     * @param userId 患者id*/
    public List<IMSingleMsgResultVO> queryImMsg(String orderId,String userId) {
        IMQueryMsgReqVO imQueryMsgReqVO = new IMQueryMsgReqVO();
        imQueryMsgReqVO.setBusinessCode("jkgl");
        // History is read from the patient app side, for message type "0" and for one appointment
        // id, the order number.
        imQueryMsgReqVO.setAppCode("EHOS_PATIENT");
        imQueryMsgReqVO.setUserId(userId);
        imQueryMsgReqVO.setMsgType("0");
        imQueryMsgReqVO.setAppointmentId(Collections.singletonList(orderId));
        log.info("腾讯IM查询历史记录入参：{}",imQueryMsgReqVO);
        BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse;
        // A thrown call, or a null response whose getData fails inside this try, gives null.
        try {
            listBaseResponse = imMessageListClient.queryImMsg(imQueryMsgReqVO);
            log.info("腾讯IM查询历史记录出参：{}", listBaseResponse.getData());
        } catch (Exception e) {
            return null;
        }
        return listBaseResponse.getData();
    }

    /**
     * 推送im
     * @param imChatVo
     * @param sender
     * @param receiver
     */
    public BaseResponse pushSingleMsg(ImChatVo imChatVo, AccountVO sender, AccountVO receiver){
        // Only one message entry is sent, and the session id becomes the unique id of the push
        // request.
        List<PushSingleMsgDataVO> msgData = new ArrayList<>();
        PushSingleMsgDataVO dataVO = new PushSingleMsgDataVO();
        dataVO.setActionType(imChatVo.getMsgType());
        dataVO.setFromAccount(sender);
        dataVO.setToAccount(receiver);
        dataVO.setMessage(imChatVo.getMsgContent());
        dataVO.setSyncFlag(1000L);
        msgData.add(dataVO);
        PushSingleMsgReqVO pushSingleMsg = new PushSingleMsgReqVO();
        pushSingleMsg.setMsgData(msgData);
        pushSingleMsg.setUniqueId(imChatVo.getSessionId());
        pushSingleMsg.setBusiCode("jkgl");

        log.info("=======【单聊】推送IM消息入参=======:{}", JsonUtil.convertObject(pushSingleMsg));
        BaseResponse baseResponse = imPushMsgClient.pushSingleMsg(pushSingleMsg);
        log.info("========【单聊】推送IM消息出参======:{}",JsonUtil.convertObject(baseResponse));
        // Returns a new success or error response rather than the remote one, so remote data and
        // messages are not passed back to the caller.
        if (null != baseResponse && baseResponse.isSuccess()) {
            log.info("========【单聊】推送IM消息调用成功======");
            return BaseResponse.success();
        }else{
            log.info("========【单聊】推送IM消息调用失败======");
            return BaseResponse.error("消息发送失败");
        }
    }

    /**
     * 获取im发送方和接收方信息
     * @param sessionId
     * @return
     */
    public Map<String, AccountVO> getImAccount(String sessionId,int type){
        // When the session has no members, null is returned instead of an empty map, so callers
        // must check for it before reading sender or receiver.
        Map<String, AccountVO> groupAccount = new HashMap<String, AccountVO>(16);
        AccountVO sender = new AccountVO();
        AccountVO receiver = new AccountVO();
        // 获取群组内患者与医生信息
        List<SessionGroupUser> groupUserList = sessionGroupUserMapper.selectBySessionId(sessionId);
        log.info("会话[{}],参与用户信息[{}]", sessionId, groupUserList);
        if (CollectionUtils.isEmpty(groupUserList)) {
            return null;
        }
        // Maps app code to userId as a string; if several members share an app code the first one
        // read is kept, e.g. two EHOS_DOCTOR rows with user ids 5 and 7 map to "5".
        Map<String, String> groupUserMap = groupUserList.stream().collect(Collectors.toMap(SessionGroupUser::getAppCode, k -> String.valueOf(k.getUserId()), (k1, k2) -> k1));
        //type为1时患者发送给医生，否则医生发送给患者
        if(type == 1){
            // Only type 1 reaches this branch; every other value, including 0 or a negative
            // number, takes the doctor-to-patient branch.
            sender.setAppCode("EHOS_PATIENT");
            sender.setUserId(groupUserMap.get("EHOS_PATIENT"));
            receiver.setAppCode("EHOS_DOCTOR");
            receiver.setUserId(groupUserMap.get("EHOS_DOCTOR"));
        }else{
            sender.setAppCode("EHOS_DOCTOR");
            sender.setUserId(groupUserMap.get("EHOS_DOCTOR"));
            receiver.setAppCode("EHOS_PATIENT");
            receiver.setUserId(groupUserMap.get("EHOS_PATIENT"));
        }
        // The map keys are exactly "sender" and "receiver"; a side whose app code is not in the
        // session gets a null userId.
        groupAccount.put("sender",sender);
        groupAccount.put("receiver",receiver);
        return groupAccount;
    }

}
