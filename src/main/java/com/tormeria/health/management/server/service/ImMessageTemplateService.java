/*
 * Declares IM session and message operations: creating, starting and ending sessions, reading
 * message history, checking SDK login and the C-side IM account, and sending and reading messages.
 * Each result is wrapped in BaseResponse.
 */
package com.tormeria.health.management.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.SessionGroupUser;
import com.tormeria.health.management.server.entity.SessionOrder;
import com.tormeria.health.management.server.vo.ImHistoryMesReqVO;
import com.tormeria.health.management.server.vo.ImtemplateReqVO;
import com.tormeria.onlineoutpatient.common.dto.admission.ImAccountDTO;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.hxgy.im.pojo.vo.IMQueryMsgReqVO;
import com.hxgy.im.pojo.vo.IMQueryUserLoginReqVO;
import com.hxgy.im.pojo.vo.IMSingleMsgResultVO;

import java.text.ParseException;
import java.util.List;

/**
 * IM消息服务
 */
public interface ImMessageTemplateService {

    BaseResponse<String> getCreateSession(ImtemplateReqVO imtemplateReqVO);

    /**
     * Declares the checked java.text.ParseException, which callers must catch or pass on.
     */
    BaseResponse<List<SessionGroupUser>> getMessageList(ImHistoryMesReqVO imHistoryMesReqVO) throws ParseException;

    /**
     * startSession and endSession take the same String argument and both return an untyped
     * BaseResponse.
     */
    BaseResponse startSession(String messageTemplate);

    BaseResponse endSession(String messageTemplate);

    BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(IMQueryMsgReqVO imQueryMsgReqVO);


    BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO reqVO);

    /**
     * 获取C端im账号信息
     * @param accountDTO
     * @return
     */
    BaseResponse<ImAccountVo> queryImAccount(ImAccountDTO accountDTO);

    /**
     * 发送消息
     * @param sessionGroupUser
     * @return
     */
    BaseResponse sendMessage(SessionGroupUser sessionGroupUser);

    BaseResponse readMessage(SessionGroupUser sessionGroupUser);

    /**
     * Looks up a session by its id and returns its SessionOrder in the response.
     */
    BaseResponse<SessionOrder> getSessionStatus(String sessionId);
}
