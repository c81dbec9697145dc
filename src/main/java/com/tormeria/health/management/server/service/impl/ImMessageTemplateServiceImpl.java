/*
 * Maintains patient–doctor chat sessions, stored as one SessionOrder row plus one SessionGroupUser
 * row per participant, and forwards group, history and login calls to IM clients. Member rows
 * point at their session through orderId, which holds the session id as a string. getCreateSession
 * reuses an open session or inserts a new one with two members, then asks ImChatTemplate to create
 * the IM group under the session id. sendMessage and readMessage both pass through checkMember
 * before adjusting unread_count, and a send also refreshes the session's update time.
 * startSession, endSession and getSessionStatus act on the session row by its numeric id.
 * queryImAccount maps member rows back to doctor and patient accounts by app code.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.hxgy.im.pojo.vo.IMCreateGroupRspVO;
import com.hxgy.im.pojo.vo.IMQueryMsgReqVO;
import com.hxgy.im.pojo.vo.IMQueryUserLoginReqVO;
import com.hxgy.im.pojo.vo.IMSingleMsgResultVO;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.SessionGroupUser;
import com.tormeria.health.management.server.entity.SessionOrder;
import com.tormeria.health.management.server.fegin.ImClientApiClient;
import com.tormeria.health.management.server.fegin.ImMessageListClient;
import com.tormeria.health.management.server.im.ImChatTemplate;
import com.tormeria.health.management.server.mapper.SessionGroupUserMapper;
import com.tormeria.health.management.server.mapper.SessionOrderMapper;
import com.tormeria.health.management.server.service.ImMessageTemplateService;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.vo.ImHistoryMesReqVO;
import com.tormeria.health.management.server.vo.ImtemplateReqVO;
import com.tormeria.health.management.server.vo.PatientUserInfoVO;
import com.tormeria.health.management.server.vo.UcUserCardBind;
import com.tormeria.imforward.client.vo.IMQueryUserLoginRspVO;
import com.tormeria.onlineoutpatient.common.dto.admission.ImAccountDTO;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * IM 会话服务：会话（session_order）及其成员（session_group_user）的维护，IM 群组、历史消息、SDK 登录的转发
 */
@Service
public class ImMessageTemplateServiceImpl implements ImMessageTemplateService {

    private static final Logger log = LoggerFactory.getLogger(ImMessageTemplateServiceImpl.class);

    /** 会话状态：进行中 */
    private static final int SESSION_GOING = 1;
    /** 会话状态：已结束 */
    private static final int SESSION_END = 2;
    /** 成员状态：有效 */
    private static final int MEMBER_VALID = 1;
    /**
     * These app codes mark which member row is the patient and which is the doctor; queryImAccount
     * relies on exactly these two values to tell them apart.
     */
    private static final String PATIENT_APP_CODE = "EHOS_PATIENT";
    private static final String DOCTOR_APP_CODE = "EHOS_DOCTOR";
    /**
     * getMessageList builds a new SimpleDateFormat from this pattern on each call, because a
     * SimpleDateFormat instance keeps mutable parsing state.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Autowired
    private SessionOrderMapper sessionOrderMapper;
    @Autowired
    private SessionGroupUserMapper sessionGroupUserMapper;
    @Autowired
    private ImChatTemplate imChatTemplate;
    @Autowired
    private ImMessageListClient imMessageListClient;
    @Autowired
    private ImClientApiClient imClientApiClient;
    @Autowired
    private RemoteCallService remoteCallService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> getCreateSession(ImtemplateReqVO reqVO) {
        if (reqVO == null || StringUtils.isAnyBlank(reqVO.getPatientId(), reqVO.getDoctorId())) {
            return BaseResponse.error("患者id和医生id不能为空");
        }
        // 同一医患之间未结束的会话直接复用
        List<SessionOrder> existing = sessionOrderMapper.selectList(new LambdaQueryWrapper<SessionOrder>()
                .eq(SessionOrder::getPatientId, reqVO.getPatientId())
                .eq(SessionOrder::getDoctorId, reqVO.getDoctorId())
                .ne(SessionOrder::getStatus, SESSION_END)
                .orderByDesc(SessionOrder::getCreateTime));
        // When several sessions are not ended, the newest one is returned, because the query sorts
        // by create time descending.
        if (!CollectionUtils.isEmpty(existing)) {
            return BaseResponse.success(String.valueOf(existing.get(0).getId()));
        }
        // A user id supplied by the caller takes precedence; otherwise the patient is resolved
        // through a card binding and the doctor through the remote device lookup.
        String patientUserId = StringUtils.isNotBlank(reqVO.getPatientUserId()) ? reqVO.getPatientUserId() : findPatientUserId(reqVO.getPatientId());
        String doctorUserId = StringUtils.isNotBlank(reqVO.getDoctorUserId()) ? reqVO.getDoctorUserId() : findDoctorUserId(reqVO.getDoctorId());
        // isNumeric also rejects null and empty, so a failed lookup stops here before any row is
        // written; the check also guards the Long.valueOf in insertMember.
        if (!StringUtils.isNumeric(patientUserId) || !StringUtils.isNumeric(doctorUserId)) {
            log.info("创建会话失败, 患者用户id={}, 医生用户id={}", patientUserId, doctorUserId);
            return BaseResponse.error("未查询到患者或医生的用户账号");
        }
        Date now = new Date();
        SessionOrder sessionOrder = new SessionOrder();
        sessionOrder.setPatientId(reqVO.getPatientId());
        sessionOrder.setDoctorId(reqVO.getDoctorId());
        sessionOrder.setStatus(SESSION_GOING);
        sessionOrder.setCreateTime(now);
        sessionOrder.setUpdateTime(now);
        sessionOrderMapper.insert(sessionOrder);
        // The session id is read back from the entity after the insert, so both member rows and
        // the IM group are keyed by the generated key.
        String sessionId = String.valueOf(sessionOrder.getId());
        insertMember(sessionId, patientUserId, PATIENT_APP_CODE);
        // The session row and both member rows are written in one transaction, so an exception,
        // including one thrown by createGroup, rolls all three back.
        insertMember(sessionId, doctorUserId, DOCTOR_APP_CODE);

        List<PatientUserInfoVO> members = new ArrayList<>(2);
        // Each participant's user id goes into the patientId field of PatientUserInfoVO; the
        // doctor's user id is also passed to createGroup separately as its second argument.
        for (String userId : new String[]{patientUserId, doctorUserId}) {
            PatientUserInfoVO member = new PatientUserInfoVO();
            member.setPatientId(userId);
            members.add(member);
        }
        IMCreateGroupRspVO group = imChatTemplate.createGroup(sessionId, doctorUserId, members);
        // The group result is only logged; the session id is returned whatever the result
        // contains.
        log.info("会话 {} 创建IM群组结果: {}", sessionId, JSON.toJSONString(group));
        return BaseResponse.success(sessionId);
    }

    @Override
    public BaseResponse<List<SessionGroupUser>> getMessageList(ImHistoryMesReqVO reqVO) throws ParseException {
        if (reqVO == null || !StringUtils.isNumeric(reqVO.getUserId())) {
            return BaseResponse.error("用户id不能为空");
        }
        // Only the id column is selected, because the ids are used solely to build the IN list
        // below.
        LambdaQueryWrapper<SessionOrder> orderQuery = new LambdaQueryWrapper<SessionOrder>().select(SessionOrder::getId);
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        if (StringUtils.isNotBlank(reqVO.getStartTime())) {
            orderQuery.ge(SessionOrder::getCreateTime, format.parse(reqVO.getStartTime()));
        }
        if (StringUtils.isNotBlank(reqVO.getEndTime())) {
            orderQuery.le(SessionOrder::getCreateTime, format.parse(reqVO.getEndTime()));
        }
        List<String> sessionIds = sessionOrderMapper.selectList(orderQuery).stream()
                .map(order -> String.valueOf(order.getId())).collect(Collectors.toList());
        // Returning early avoids running the member query with an empty IN list; with neither time
        // bound set, the list holds every session id.
        if (sessionIds.isEmpty()) {
            return BaseResponse.success(Collections.emptyList());
        }
        List<SessionGroupUser> list = sessionGroupUserMapper.selectList(new LambdaQueryWrapper<SessionGroupUser>()
                .eq(SessionGroupUser::getUserId, Long.valueOf(reqVO.getUserId()))
                .eq(StringUtils.isNotBlank(reqVO.getAppCode()), SessionGroupUser::getAppCode, reqVO.getAppCode())
                .eq(SessionGroupUser::getStatus, MEMBER_VALID)
                .in(SessionGroupUser::getOrderId, sessionIds)
                .orderByDesc(SessionGroupUser::getId));
        return BaseResponse.success(list);
    }

    @Override
    public BaseResponse startSession(String messageTemplate) {
        // The argument is parsed as the numeric session id in changeStatus.
        return changeStatus(messageTemplate, SESSION_GOING);
    }

    @Override
    public BaseResponse endSession(String messageTemplate) {
        return changeStatus(messageTemplate, SESSION_END);
    }

    @Override
    public BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(IMQueryMsgReqVO imQueryMsgReqVO) {
        try {
            // Any exception from the remote client becomes an error response instead of
            // propagating to the caller.
            return imMessageListClient.queryImMsg(imQueryMsgReqVO);
        } catch (Exception e) {
            log.error("查询IM历史消息异常", e);
            return BaseResponse.error("查询IM消息记录失败");
        }
    }

    @Override
    public BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO reqVO) {
        // The request is converted by serializing its other properties to JSON and parsing them
        // into the forward client's request type; only properties whose names match fields of that
        // type are carried over.
        com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO forwardReq = JSON.parseObject(
                JSON.toJSONString(reqVO.getOtherProperties()), com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO.class);
        try {
            BaseResponse<IMQueryUserLoginRspVO> response = imClientApiClient.queryUserLogin(forwardReq);
            log.info("查询IM登录信息 {} 返回 {}", JSON.toJSONString(forwardReq), JSON.toJSONString(response));
            return response;
        } catch (Exception e) {
            log.error("查询IM登录信息异常", e);
            return BaseResponse.error("查询IM登录信息失败");
        }
    }

    @Override
    public BaseResponse<ImAccountVo> queryImAccount(ImAccountDTO accountDTO) {
        // orderId takes precedence over admissionId; whichever is used is treated as the session
        // id from then on.
        String sessionId = StringUtils.defaultIfBlank(accountDTO.getOrderId(), accountDTO.getAdmissionId());
        if (StringUtils.isBlank(sessionId)) {
            return BaseResponse.error("会话id不能为空");
        }
        List<SessionGroupUser> members = sessionGroupUserMapper.selectBySessionId(sessionId);
        if (CollectionUtils.isEmpty(members)) {
            return BaseResponse.error("会话不存在");
        }
        ImAccountVo accountVo = new ImAccountVo();
        // Rows with other app codes are ignored; if two rows share an app code, the later one
        // overwrites the earlier account.
        for (SessionGroupUser member : members) {
            if (DOCTOR_APP_CODE.equals(member.getAppCode())) {
                accountVo.setDocImAccount(String.valueOf(member.getUserId()));
            } else if (PATIENT_APP_CODE.equals(member.getAppCode())) {
                accountVo.setPatImAccount(String.valueOf(member.getUserId()));
            }
        }
        accountVo.setGroupId(sessionId);
        // roomNum is set only for an all-digit session id and is otherwise left unset.
        if (StringUtils.isNumeric(sessionId)) {
            accountVo.setRoomNum(Long.valueOf(sessionId));
        }
        return BaseResponse.success(accountVo);
    }

    @Override
    public BaseResponse sendMessage(SessionGroupUser sessionGroupUser) {
        BaseResponse<SessionOrder> check = checkMember(sessionGroupUser);
        if (!check.isSuccess()) {
            return check;
        }
        // Comparing through Integer.valueOf(...).equals treats a null status as not in progress,
        // so only status 1 allows a send.
        if (!Integer.valueOf(SESSION_GOING).equals(check.getData().getStatus())) {
            return BaseResponse.error("会话已结束");
        }
        // 会话内其他成员的未读数加一
        UpdateWrapper<SessionGroupUser> update = new UpdateWrapper<>();
        // The increment runs in SQL, so each concurrent send adds one without a read-modify-write;
        // IFNULL counts a null as 0, and the sender's own row is excluded.
        update.setSql("unread_count = IFNULL(unread_count, 0) + 1")
                .eq("order_id", sessionGroupUser.getOrderId())
                .ne("user_id", sessionGroupUser.getUserId())
                .eq("status", MEMBER_VALID);
        // With a null entity, only the SET clause of the wrapper is applied.
        sessionGroupUserMapper.update(null, update);
        // A send also refreshes the session's updateTime.
        touch(check.getData());
        return BaseResponse.success();
    }

    @Override
    public BaseResponse readMessage(SessionGroupUser sessionGroupUser) {
        BaseResponse<SessionOrder> check = checkMember(sessionGroupUser);
        if (!check.isSuccess()) {
            return check;
        }
        // Only this user's row is reset; there is no session status check here, so reading also
        // works on an ended session.
        sessionGroupUserMapper.update(null, new LambdaUpdateWrapper<SessionGroupUser>()
                .set(SessionGroupUser::getUnreadCount, 0)
                .eq(SessionGroupUser::getOrderId, sessionGroupUser.getOrderId())
                .eq(SessionGroupUser::getUserId, sessionGroupUser.getUserId()));
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<SessionOrder> getSessionStatus(String sessionId) {
        if (!StringUtils.isNumeric(sessionId)) {
            return BaseResponse.error("会话id不正确");
        }
        SessionOrder sessionOrder = sessionOrderMapper.selectById(Long.valueOf(sessionId));
        if (sessionOrder == null) {
            return BaseResponse.error("会话不存在");
        }
        return BaseResponse.success(sessionOrder);
    }

    /**
     * The stored status is overwritten whatever it currently is, so ending an already ended
     * session, or restarting one, both return success.
     */
    private BaseResponse changeStatus(String sessionId, int status) {
        if (!StringUtils.isNumeric(sessionId)) {
            return BaseResponse.error("会话id不正确");
        }
        SessionOrder sessionOrder = sessionOrderMapper.selectById(Long.valueOf(sessionId));
        if (sessionOrder == null) {
            return BaseResponse.error("会话不存在");
        }
        // A fresh entity carrying only id, status and updateTime makes updateById write just those
        // columns, since MyBatis-Plus skips null fields by default.
        SessionOrder update = new SessionOrder();
        update.setId(sessionOrder.getId());
        update.setStatus(status);
        update.setUpdateTime(new Date());
        sessionOrderMapper.updateById(update);
        return BaseResponse.success();
    }

    private void touch(SessionOrder sessionOrder) {
        SessionOrder update = new SessionOrder();
        update.setId(sessionOrder.getId());
        update.setUpdateTime(new Date());
        sessionOrderMapper.updateById(update);
    }

    /**
     * 校验会话存在且该用户是会话的有效成员
     */
    private BaseResponse<SessionOrder> checkMember(SessionGroupUser member) {
        // isNumeric rejects a null or blank orderId before Long.valueOf parses it.
        if (member == null || !StringUtils.isNumeric(member.getOrderId()) || member.getUserId() == null) {
            return BaseResponse.error("会话id和用户id不能为空");
        }
        SessionOrder sessionOrder = sessionOrderMapper.selectById(Long.valueOf(member.getOrderId()));
        if (sessionOrder == null) {
            return BaseResponse.error("会话不存在");
        }
        // Counts only valid member rows, so a user whose row has another status is refused.
        Integer count = sessionGroupUserMapper.selectCount(new LambdaQueryWrapper<SessionGroupUser>()
                .eq(SessionGroupUser::getOrderId, member.getOrderId())
                .eq(SessionGroupUser::getUserId, member.getUserId())
                .eq(SessionGroupUser::getStatus, MEMBER_VALID));
        if (count == null || count == 0) {
            return BaseResponse.error("用户不在该会话中");
        }
        return BaseResponse.success(sessionOrder);
    }

    private void insertMember(String sessionId, String userId, String appCode) {
        SessionGroupUser member = new SessionGroupUser();
        member.setOrderId(sessionId);
        // userId must be all digits here; getCreateSession checks this before calling.
        member.setUserId(Long.valueOf(userId));
        member.setAppCode(appCode);
        member.setStatus(MEMBER_VALID);
        member.setUnreadCount(0);
        sessionGroupUserMapper.insert(member);
    }

    /**
     * 就诊人最近一次绑定的用户账号
     */
    private String findPatientUserId(String patientId) {
        // Takes the first row the mapper returns; an empty result gives null, which
        // getCreateSession then rejects.
        List<UcUserCardBind> binds = sessionGroupUserMapper.selectUserId(patientId);
        return CollectionUtils.isEmpty(binds) ? null : binds.get(0).getUserId();
    }

    private String findDoctorUserId(String doctorId) {
        UserLastLoginDeviceRespVo doctor = remoteCallService.getDoctorDeviceToken(doctorId, null);
        // Returns null when the remote lookup finds no doctor record.
        return doctor == null ? null : doctor.getUserId();
    }
}
