/*
 * Provides two POST endpoints under /api/v1/imMessage that push an article or a recommended doctor
 * into an IM conversation. Both accept a generic ImChatMsg whose payload type differs, hand it to
 * ImPushService and return its raw BaseResponse. Because there is no BindingResult parameter, a
 * @Validated failure makes Spring raise an exception before the service is called.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.ImPushService;
import com.tormeria.onlineoutpatient.core.vo.ArticleVo;
import com.tormeria.onlineoutpatient.core.vo.ImChatMsg;
import com.tormeria.onlineoutpatient.core.vo.ImDoctorVo;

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

@Api(tags = "im会话消息推送")
@RestController
@RequestMapping("/api/v1/imMessage")
public class ImPushController {

    private static final Logger log = LoggerFactory.getLogger(ImPushController.class);

    @Autowired
    private ImPushService imPushService;

    /**
     * 推送文章
     * @param articleMsg
     * @return
     */
    @PostMapping("/pushArticle")
    @ApiOperation("文章信息推送")
    public BaseResponse pushArticle(@RequestBody @Validated ImChatMsg<ArticleVo> articleMsg){
        // The ImChatMsg wraps an ArticleVo payload; the service's response is returned unchanged.
        return imPushService.pushArticle(articleMsg);
    }

    /**
     * 推送推荐医生信息
     * @param doctorMsg
     * @return
     */
    @PostMapping("/pushDoctor")
    @ApiOperation("医生信息推送")
    public BaseResponse pushDoctor(@RequestBody @Validated ImChatMsg<ImDoctorVo> doctorMsg){
        // Same flow as the article push, with an ImDoctorVo payload handled by the service's
        // doctor push.
        return imPushService.pushDoctor(doctorMsg);
    }

}
