package com.tormeria.health.management.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.im.vo.ImChatMsg;
import com.tormeria.health.management.server.vo.ArticleVo;
import com.tormeria.health.management.server.vo.ImDoctorVo;

/**
 * C端IM主动推送服务
 *
 *
 */
public interface ImPushService {
    /**
     * 推送文章
     * @param articleVoImChatMsg
     * @return
     */
    BaseResponse pushArticle(ImChatMsg<ArticleVo> articleVoImChatMsg);

    /**
     * 推送医生
     * @param doctorVoImChatMsg
     * @return
     */
    BaseResponse pushDoctor(ImChatMsg<ImDoctorVo> doctorVoImChatMsg);


    /**
     * 研究问卷测评
     * @param formResultImChat
     * @return
     */
    BaseResponse pushFormResult(ImChatMsg<String> formResultImChat);
}
