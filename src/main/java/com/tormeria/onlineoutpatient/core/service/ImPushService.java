/*
 * Pushes an article or a doctor card into an IM chat, each carried in the generic ImChatMsg and
 * answered with an untyped BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.ArticleVo;
import com.tormeria.onlineoutpatient.core.vo.ImChatMsg;
import com.tormeria.onlineoutpatient.core.vo.ImDoctorVo;

public interface ImPushService {

   BaseResponse pushArticle(ImChatMsg<ArticleVo> message);

    BaseResponse pushDoctor(ImChatMsg<ImDoctorVo> message);
}
