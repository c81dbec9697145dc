/*
 * Receives chat-message pushes of three payload kinds and forwards each one to the push service,
 * returning the service's response as is. Each body is an ImChatMsg typed by its payload: an
 * article, a doctor, or a plain string. Each body is checked with @Validated before the handler
 * runs.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.im.vo.ImChatMsg;
import com.tormeria.health.management.server.service.ImPushService;
import com.tormeria.health.management.server.vo.ArticleVo;
import com.tormeria.health.management.server.vo.ImDoctorVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 推送文章  医生信息 问卷结果 到用户
 */
@Api(tags = "im会话消息推送")
@RestController("healthImPushController")
@RequestMapping("/api/v1/imMessage")
public class ImPushController {

    private static final Logger log = LoggerFactory.getLogger(ImPushController.class);

    /**
     * The only dependency. Each of the three handlers delegates to it without adding logic.
     */
    @Autowired
    private ImPushService imPushService;

    @PostMapping("/pushArticle")
    @ApiOperation(value = "文章信息推送")
    public BaseResponse pushArticle(@RequestBody @Validated ImChatMsg<ArticleVo> articleMsg) {
        return imPushService.pushArticle(articleMsg);
    }

    @PostMapping("/pushDoctor")
    @ApiOperation(value = "医生信息推送")
    public BaseResponse pushDoctor(@RequestBody @Validated ImChatMsg<ImDoctorVo> doctorMsg) {
        return imPushService.pushDoctor(doctorMsg);
    }

    @PostMapping("/pushFormResult")
    @ApiOperation(value = "患者填写问卷结果推送")
    public BaseResponse pushFormResult(@RequestBody @Validated ImChatMsg<String> formMsg) {
        return imPushService.pushFormResult(formMsg);
    }


}
