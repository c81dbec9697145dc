/*
 * Pushes article cards and doctor cards into an online consultation chat. For each push,
 * getAccount turns the session id into a sender and receiver pair. It uses the order for the
 * patient and two user-service calls for the doctor's user id, and the request's type decides
 * which side sends. Each item in the request's list is wrapped in a Message, serialized to JSON
 * and sent through ImChatTemplate twice, once in each direction. Per-item send results are only
 * logged; the response reports success once the loop ends.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.vo.FindUserIdListReq;
import com.doctoruser.api.pojo.vo.FindUserIdReqVO;
import com.doctoruser.api.pojo.vo.FindUserIdRespVO;
import com.doctoruser.api.pojo.vo.GetUserInfoByUserIdReqVO;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.ImPushService;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.ArticleVo;
import com.tormeria.onlineoutpatient.core.vo.ImChatMsg;
import com.tormeria.onlineoutpatient.core.vo.ImChatVo;
import com.tormeria.onlineoutpatient.core.vo.ImDoctorVo;
import com.tormeria.onlineoutpatient.core.vo.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImPushServiceImpl implements ImPushService {

    private static final Logger log = LoggerFactory.getLogger(ImPushServiceImpl.class);

    /**
     * App codes for the patient and doctor IM sides. The same literals are matched in the IM
     * account lookup.
     */
    public static final String PATIENT_CHAT_CODE = "EHOS_PATIENT";

    public static final String MANAGE_CHAT_CODE = "EHOS_DOCTOR";

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private ImChatTemplate imChatTemplate;

    @Override
    public BaseResponse pushArticle(ImChatMsg<ArticleVo> articleMsg){
        // A null map means there is no order for the session or no resolvable doctor user; both
        // cases are reported as a missing session.
        Map<String, AccountVO> accountMap = getAccount(articleMsg.getSessionId(),articleMsg.getType());
        if (accountMap==null){
            return BaseResponse.error("当前会话不存在!");
        }
        List<ArticleVo> articleList  = articleMsg.getModelList();
        ImChatVo imChatVo = new ImChatVo();
        // Copies same-named properties from the request into the chat VO. This is how the session
        // id and message type read by ImChatTemplate get there, when names and types match; only
        // msgContent changes per item.
        BeanUtils.copyProperties(articleMsg,imChatVo);
        // One chat VO is reused across items, and each iteration overwrites its content before
        // both sends, so the loop relies on running sequentially. An empty list sends nothing and
        // still returns success.
        articleList.stream().forEach(articleVo -> {
            Message message = new Message.MsgBuilder()
                    .messageType(2)
                    .businessCode("ARTICLE")
                    .admissionId(articleMsg.getSessionId())
                    .data(articleVo)
                    .applicationCode("jkgl")
                    .build();
            String content = JSON.toJSONString(message);
            imChatVo.setMsgContent(content);
            // 双向推送，双方会话中都能看到该消息
            BaseResponse sendBaseResponse =imChatTemplate.pushSingleMsg(imChatVo,accountMap.get("sender"),accountMap.get("receiver"));
            BaseResponse receiverBaseResponse =imChatTemplate.pushSingleMsg(imChatVo,accountMap.get("receiver"),accountMap.get("sender"));
            log.info("文章{},推送结果{}", articleVo.getArticleTitle(),sendBaseResponse.getMsg(),receiverBaseResponse.getMsg());
        });
        // Returned regardless of the individual push results.
        return BaseResponse.success("文章推送成功");
    }

    @Override
    public BaseResponse pushDoctor(ImChatMsg<ImDoctorVo> doctorMsg) {

        Map<String, AccountVO> accountMap = getAccount(doctorMsg.getSessionId(),doctorMsg.getType());
        if (accountMap==null){
            return BaseResponse.error("当前会话不存在!");
        }
        List<ImDoctorVo> doctorList  = doctorMsg.getModelList();
        ImChatVo imChatVo = new ImChatVo();
        BeanUtils.copyProperties(doctorMsg,imChatVo);
        // Same flow as pushArticle, differing only in business code, payload type and success
        // text.
        doctorList.stream().forEach(doctorVo -> {
            Message message = new Message.MsgBuilder()
                    .messageType(2)
                    .businessCode("DOCTOR")
                    .admissionId(doctorMsg.getSessionId())
                    .data(doctorVo)
                    .applicationCode("jkgl")
                    .build();
            String content = JSON.toJSONString(message);
            imChatVo.setMsgContent(content);

            BaseResponse senderBaseResponse =imChatTemplate.pushSingleMsg(imChatVo,accountMap.get("sender"),accountMap.get("receiver"));
            BaseResponse receiverBaseResponse =imChatTemplate.pushSingleMsg(imChatVo,accountMap.get("receiver"),accountMap.get("sender"));
            log.info("医生{},推送结果{}", doctorVo.getDoctorName(),senderBaseResponse.getMsg(),receiverBaseResponse.getMsg());
        });
        return BaseResponse.success("推送成功");
    }

    /**
     * Type 1 makes the patient the sender and the doctor the receiver; any other value reverses
     * them. Example: type 2 gives sender {EHOS_DOCTOR, doctor user id} and receiver {EHOS_PATIENT,
     * order's patient user id}. A null type fails when unboxed for the comparison.
     */
    private Map<String,AccountVO> getAccount(String sessionId, Integer type){
        OrderEntity orderEntity = orderMapper.findByAdmId(sessionId);
        if (orderEntity == null) {
            return null;
        }
        // The order holds only the doctor's id, so the doctor's IM user id has to be resolved
        // through the user service.
        UserInfoByUserIdRespVO userIdRespVO = queryDocAccountInfo(orderEntity.getDoctorId());
        if (userIdRespVO == null) {
            return null;
        }
        Map<String,AccountVO> groupAccount = new HashMap<>();
        AccountVO sender = new AccountVO();
        AccountVO receiver =new AccountVO();
        if (type==1){
            sender.setAppCode(PATIENT_CHAT_CODE);
            sender.setUserId(orderEntity.getPatientUserId());
            receiver.setAppCode(MANAGE_CHAT_CODE);
            receiver.setUserId(userIdRespVO.getUserId());
        }else {
            sender.setAppCode(MANAGE_CHAT_CODE);
            sender.setUserId(userIdRespVO.getUserId());
            receiver.setAppCode(PATIENT_CHAT_CODE);
            receiver.setUserId(orderEntity.getPatientUserId());
        }
        groupAccount.put("sender",sender);
        groupAccount.put("receiver",receiver);
        return groupAccount;
    }

    /**
     * Resolves a doctor id to user info in two steps. First, a batch id lookup with a single entry
     * of user type 1 maps the doctor id to a user id. Then the first match is used to fetch the
     * user's basic info. Returns null when the first lookup yields nothing or the info call
     * returns null.
     */
    private UserInfoByUserIdRespVO queryDocAccountInfo(String docId) {
        //查询用户基础信息
        FindUserIdListReq findUserIdListReq =new FindUserIdListReq();
        FindUserIdReqVO findUserIdReqVO =new FindUserIdReqVO();
        findUserIdReqVO.setReqId(docId);
        findUserIdReqVO.setUserType((short)1);
        List<FindUserIdReqVO> findUserIdReqVOList =new ArrayList<>(1);
        findUserIdReqVOList.add(findUserIdReqVO);
        //查询用户Id
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);
        log.info("findUserIdListReq:{}", JSON.toJSONString(findUserIdListReq));
        // Endpoint settings come from ProjProperties.
        List<FindUserIdRespVO> findUserIdRespVOS = UserRestTemplateUtil.queryUserIdList(findUserIdListReq,projProperties.getUserFindUserId());
        log.info("00001查询用户Id请求对象:{}",JSON.toJSONString(findUserIdRespVOS));
        if (null==findUserIdRespVOS || findUserIdRespVOS.isEmpty()) {
            return null;
        }
        // Only the first returned entry is used, so any extra matches are ignored.
        FindUserIdRespVO findUserIdRespVO=findUserIdRespVOS.get(0);
        log.info("000========:{}",JSON.toJSONString(findUserIdRespVO));
        //查询用户基础信息
        GetUserInfoByUserIdReqVO getUserInfoByUserIdReqVO = new GetUserInfoByUserIdReqVO();
        getUserInfoByUserIdReqVO.setUserId(findUserIdRespVO.getUserId());
        log.info("0002获取用户基础资料请求对象入参:{}", JSON.toJSONString(getUserInfoByUserIdReqVO));
        UserInfoByUserIdRespVO userInfo = UserRestTemplateUtil.getUserInfo(getUserInfoByUserIdReqVO,projProperties.getUserInfo());

        log.info("0002获取用户基础资料请求对象出参:{}", JSON.toJSONString(userInfo));
        if (null!=userInfo){
            return userInfo;
        }
        return null;
    }
}
