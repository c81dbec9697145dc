/*
 * Sends one single-chat message through the IM push client. The chat VO's type and content, plus
 * the sender and receiver accounts, become one message entry. That entry is wrapped in a request
 * keyed by the session id, and the client's reply is reduced to a plain success or a fixed error
 * response.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.imforward.client.feignClient.IMPushMsgClient;
import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.imforward.client.vo.PushSingleMsgDataVO;
import com.tormeria.imforward.client.vo.PushSingleMsgReqVO;
import com.tormeria.onlineoutpatient.core.vo.ImChatVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImChatTemplate {
    private static final Logger log = LoggerFactory.getLogger(ImChatTemplate.class);

    @Autowired
    private IMPushMsgClient imPushMsgClient;


    public BaseResponse pushSingleMsg(ImChatVo imChatVo, AccountVO sender, AccountVO receiver){

        // The request carries a list, but this method always puts exactly one entry in it.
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
        // The chat session id doubles as the request's unique id.
        pushSingleMsg.setUniqueId(imChatVo.getSessionId());
        pushSingleMsg.setBusiCode("zxzx");

        log.info("=======【单聊】推送IM消息入参=======:{}",JsonUtil.convertObject(pushSingleMsg));
        BaseResponse baseResponse  = imPushMsgClient.pushSingleMsg(pushSingleMsg);
        log.info("========【单聊】推送IM消息出参======:{}",JsonUtil.convertObject(baseResponse));
        // A null reply counts as failure. The client's own response is not passed back; only a new
        // success or error response is returned.
        if (null!=baseResponse&&baseResponse.isSuccess()){
            return BaseResponse.success();
        }
        return BaseResponse.error("消息发送失败");
    }
}
