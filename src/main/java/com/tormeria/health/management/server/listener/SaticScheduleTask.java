/*
 * Runs once a day to deliver follow-up plan items that are due today. It loads detail rows whose
 * send status is 1 and keeps those whose send date equals the current date. For each one it opens
 * an IM session and pushes either a form message or an article to it. After each delivery it posts
 * a system note to the session through pushPoint and sets the row's status to 2, so later runs
 * skip it.
 */
package com.tormeria.health.management.server.listener;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.FollowupPlanProvideDetailEntity;
import com.tormeria.health.management.server.im.ImChatTemplate;
import com.tormeria.health.management.server.im.vo.ImChatMsg;
import com.tormeria.health.management.server.im.vo.Message;
import com.tormeria.health.management.server.mapper.FollowupPlanProvideDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanProvideMapper;
import com.tormeria.health.management.server.service.ImMessageTemplateService;
import com.tormeria.health.management.server.service.ImPushService;
import com.tormeria.health.management.server.vo.ArticleVo;
import com.tormeria.health.management.server.vo.FormVO;
import com.tormeria.health.management.server.vo.ImChatVo;
import com.tormeria.health.management.server.vo.ImtemplateReqVO;
import com.tormeria.health.management.server.vo.PointVO;
import com.tormeria.imforward.client.vo.AccountVO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.transaction.annotation.Transactional;

@Configuration
@EnableScheduling
public class SaticScheduleTask {
    private static final Logger log = LoggerFactory.getLogger(SaticScheduleTask.class);

    @Autowired
    private FollowupPlanProvideDetailMapper followupPlanProvideDetailMapper;
    @Autowired
    private FollowupPlanProvideMapper followupPlanProvideMapper;

    @Autowired
    private ImMessageTemplateService imMessageTemplateService;
    @Autowired
    private ImChatTemplate imChatTemplate;
    @Autowired
    private ImPushService imPushService;

    /**
     * Spring cron fields are second, minute, hour, day, month and weekday, so this fires daily at
     * 10:00:00 in the server's time zone. Because the method is transactional, a runtime exception
     * anywhere in the loop rolls back every status update made earlier in the same run.
     */
    @Scheduled(cron = "0 0 10 * * ?")
    @Transactional
    public void configureTasks() {
        log.info("执行静态定时任务时间: {}", LocalDateTime.now());
        //查询待发送的随访计划明细
        QueryWrapper<FollowupPlanProvideDetailEntity> wrapper = new QueryWrapper<>();
        // MyBatis-Plus builds the WHERE clause from the probe entity's non-null fields. Only
        // sendStatus is set, so the query becomes sendStatus = 1.
        FollowupPlanProvideDetailEntity followupPlanProvideDetailEntity = new FollowupPlanProvideDetailEntity();
        followupPlanProvideDetailEntity.setSendStatus(1);
        wrapper.setEntity(followupPlanProvideDetailEntity);
        List<FollowupPlanProvideDetailEntity> followupPlanProvideDetailEntities = followupPlanProvideDetailMapper.selectList(wrapper);
        // A null or empty result skips the loop, so a day with nothing pending does nothing.
        if (CollectionUtil.isNotEmpty(followupPlanProvideDetailEntities)){
            for (FollowupPlanProvideDetailEntity planProvideDetailEntity : followupPlanProvideDetailEntities) {
                String sendDateTime = planProvideDetailEntity.getSendDateTime();
                // Hutool's formatDate yields yyyy-MM-dd. Comparing it with the first ten
                // characters of sendDateTime matches rows due today whatever their time part. This
                // requires sendDateTime to be non-null, at least ten characters long, and to start
                // in that same form.
                String formatDate = DateUtil.formatDate(new Date());
                if (sendDateTime.substring(0,10).equals(formatDate)){
                    log.info("============= planProvideDetailEntity: {}", planProvideDetailEntity.toString());
                    //创建会话
                    ImtemplateReqVO imtemplateReqVO = new ImtemplateReqVO();
                    imtemplateReqVO.setPatientId(planProvideDetailEntity.getPatientId());
                    imtemplateReqVO.setDoctorId(planProvideDetailEntity.getDoctorId());
                    imtemplateReqVO.setDoctorUserId(planProvideDetailEntity.getDoctorUserId());
                    imtemplateReqVO.setPatientUserId("");
                    imtemplateReqVO.setPatientName(planProvideDetailEntity.getPatientName());
                    // The returned data is used as the session id for every message sent below.
                    BaseResponse<String> createSession = imMessageTemplateService.getCreateSession(imtemplateReqVO);
                    log.info(createSession.toString());
                    // A code of "0" counts as failure. The row is logged and left at status 1, but
                    // later runs compare it against their own date, so it will not match again.
                    if ("0".equals(createSession.getCode())) {
                        log.info("createSession error: {}", planProvideDetailEntity.getFollowupProvideId());
                        continue;
                    }
                    log.info("createSessionData: {}",createSession.getData());
                    //随访计划留言
                    if (1 == planProvideDetailEntity.getType()){
                        // The returned map is read with the keys "sender" and "receiver". This
                        // call passes 2, while pushPoint passes 1.
                        Map<String, AccountVO> accountMap = imChatTemplate.getImAccount(createSession.getData(), 2);
                        ImChatVo imChatVo = new ImChatVo();
                        imChatVo.setSessionId(createSession.getData());
                        imChatVo.setMsgType("system");
                        imChatVo.setType(2);
                        FormVO formVO = new FormVO();
                        formVO.setFormId(planProvideDetailEntity.getId());
                        formVO.setFormTitle(planProvideDetailEntity.getFormName());
                        formVO.setFormContent(planProvideDetailEntity.getContent());
                        // The admission id carries the session id. fastjson omits null fields by
                        // default, so the unset isRefresh does not appear in the JSON content.
                        Message message = new Message.MsgBuilder().messageType(2).businessCode("FORM")
                                .admissionId(createSession.getData()).data(formVO).applicationCode("jkgl").build();
                        String content = JSON.toJSONString(message);
                        imChatVo.setMsgContent(content);
                        // The push result is only logged, so a failed push still leads to the
                        // point notice and the status update.
                        BaseResponse sendBaseResponse = imChatTemplate.pushSingleMsg(imChatVo,accountMap.get("sender"),accountMap.get("receiver"));
                        log.info("随访计划留言,推送结果{}", sendBaseResponse.getMsg());
                        this.pushPoint(createSession.getData(), planProvideDetailEntity.getFormName());
                    }else {
                        List<ArticleVo> list = new ArrayList<>();
                        ArticleVo articleVo = new ArticleVo();
                        // articleId is a string that must parse as an int. Otherwise
                        // NumberFormatException aborts the run and rolls back its earlier status
                        // updates.
                        articleVo.setArticleId(Integer.parseInt(planProvideDetailEntity.getArticleId()));
                        articleVo.setArticleTitle(planProvideDetailEntity.getContentName());
                        list.add(articleVo);
                        ImChatMsg<ArticleVo> formMsg = new ImChatMsg<>();
                        formMsg.setType(2);
                        formMsg.setSessionId(createSession.getData());
                        formMsg.setMsgType("system");
                        // A one-element list carries the single article. pushArticle's outcome is
                        // not checked here.
                        formMsg.setModelList(list);
                        imPushService.pushArticle(formMsg);
                        this.pushPoint(createSession.getData(), planProvideDetailEntity.getContentName());
                    }

                    //更新状态
                    planProvideDetailEntity.setSendStatus(2);
                    UpdateWrapper updateWrapper = new UpdateWrapper();
                    // The wrapper supplies only the id condition. MyBatis-Plus writes the entity's
                    // non-null fields, including the new status.
                    updateWrapper.eq("id",planProvideDetailEntity.getId());
                    followupPlanProvideDetailMapper.update(planProvideDetailEntity, updateWrapper);
                }
            }
        }

    }
    /**
     * Posts a system notice naming the delivered item. For example, a point of "Diet survey"
     * becomes the text "Diet survey已推送给患者". It uses messageType 1 and business code POINT, with
     * the session id as admission id, the same way the form message is built.
     */
    public void pushPoint(String session, String point) {
        Map<String, AccountVO> accountMap = imChatTemplate.getImAccount(session, 1);
        ImChatVo imChatVo = new ImChatVo();
        imChatVo.setSessionId(session);
        imChatVo.setMsgType("system");
        imChatVo.setType(1);
        PointVO pointVO = new PointVO();
        pointVO.setText(point + "已推送给患者");
        Message messages = new Message.MsgBuilder().messageType(1).businessCode("POINT")
                .admissionId(session).data(pointVO).applicationCode("jkgl").build();
        String contents = JSON.toJSONString(messages);
        imChatVo.setMsgContent(contents);
        // As with the form push, the result is only logged, so a failure here neither undoes the
        // earlier push nor prevents the status update.
        BaseResponse sendBaseResponse = imChatTemplate.pushSingleMsg(imChatVo,accountMap.get("sender"),accountMap.get("receiver"));
        log.info("随访计划留言,推送结果{}", sendBaseResponse.getMsg());
    }

}
