/*
 * Wraps articles, doctor cards and form results as IM card messages and pushes them into a
 * session. The three public methods differ only in the business code they pass to push. push
 * resolves sender and receiver accounts once through ImChatTemplate.getImAccount, then sends one
 * message per element of modelList and stops at the first failed send.
 * HistoryDoctorSearchServiceImpl later reads the DOCTOR cards back out of the message history by
 * this business code.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.im.ImChatTemplate;
import com.tormeria.health.management.server.im.vo.ImChatMsg;
import com.tormeria.health.management.server.im.vo.Message;
import com.tormeria.health.management.server.service.ImPushService;
import com.tormeria.health.management.server.vo.ArticleVo;
import com.tormeria.health.management.server.vo.ImChatVo;
import com.tormeria.health.management.server.vo.ImDoctorVo;
import com.tormeria.imforward.client.vo.AccountVO;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * C端IM主动推送：把文章、医生名片、问卷结果包装成 IM 消息推送到会话。核心模块已有同名类，故显式指定 bean 名。
 */
@Service("healthImPushServiceImpl")
public class ImPushServiceImpl implements ImPushService {

    private static final Logger log = LoggerFactory.getLogger(ImPushServiceImpl.class);

    /** IM 卡片消息的消息类型 */
    private static final int CARD_MESSAGE_TYPE = 2;
    private static final String APPLICATION_CODE = "jkgl";

    @Autowired
    private ImChatTemplate imChatTemplate;

    @Override
    public BaseResponse pushArticle(ImChatMsg<ArticleVo> articleVoImChatMsg) {
        return push(articleVoImChatMsg, "ARTICLE");
    }

    @Override
    public BaseResponse pushDoctor(ImChatMsg<ImDoctorVo> doctorVoImChatMsg) {
        return push(doctorVoImChatMsg, "DOCTOR");
    }

    @Override
    public BaseResponse pushFormResult(ImChatMsg<String> formResultImChat) {
        return push(formResultImChat, "FORM_RESULT");
    }

    /**
     * 每个 modelList 元素作为一条消息推送；发送方向取 type（1 患者发给医生，其他 医生发给患者）
     */
    private <T> BaseResponse push(ImChatMsg<T> chatMsg, String businessCode) {
        if (chatMsg == null || StringUtils.isBlank(chatMsg.getSessionId())) {
            return BaseResponse.error("会话id不能为空");
        }
        List<T> modelList = chatMsg.getModelList();
        if (CollectionUtils.isEmpty(modelList)) {
            return BaseResponse.error("推送内容不能为空");
        }
        // A missing type defaults to 2, so the push goes from doctor to patient unless the caller
        // sets 1.
        int type = chatMsg.getType() == null ? 2 : chatMsg.getType();
        Map<String, AccountVO> accountMap = imChatTemplate.getImAccount(chatMsg.getSessionId(), type);
        // A null account map means the session has no participants, and it is reported as a
        // missing session.
        if (accountMap == null) {
            log.info("会话 {} 没有参与用户, {} 推送失败", chatMsg.getSessionId(), businessCode);
            return BaseResponse.error("会话不存在");
        }
        String msgType = StringUtils.defaultIfBlank(chatMsg.getMsgType(), "system");
        for (T model : modelList) {
            // The element itself becomes the card's data; the serialized Message becomes
            // msgContent, which is where the history search finds businessCode and data.
            Message message = new Message.MsgBuilder().messageType(CARD_MESSAGE_TYPE).businessCode(businessCode)
                    .admissionId(chatMsg.getSessionId()).data(model).applicationCode(APPLICATION_CODE).build();
            ImChatVo imChatVo = new ImChatVo();
            imChatVo.setSessionId(chatMsg.getSessionId());
            imChatVo.setMsgType(msgType);
            imChatVo.setType(type);
            imChatVo.setMsgContent(JSON.toJSONString(message));
            // Accounts are read under the keys sender and receiver; a missing key passes null to
            // pushSingleMsg.
            BaseResponse response = imChatTemplate.pushSingleMsg(imChatVo, accountMap.get("sender"), accountMap.get("receiver"));
            log.info("IM {} 推送, 会话 {}, 结果 {}", businessCode, chatMsg.getSessionId(), response.getMsg());
            // On the first failed send the remaining elements are not pushed, earlier ones stay
            // sent, and the failing response is returned as it is.
            if (!response.isSuccess()) {
                return response;
            }
        }
        return BaseResponse.success();
    }
}
