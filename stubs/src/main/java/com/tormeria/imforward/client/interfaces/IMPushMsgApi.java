// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.interfaces;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.PushGroupMsgReqVO;
import com.tormeria.imforward.client.vo.PushSingleMsgReqVO;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * IM forward service (IMSYS-FORWARD) message push API; the project's Feign client extends it.
 */
public interface IMPushMsgApi {

    /** 单聊推送消息 */
    @PostMapping("/sendMsg/pushSingleMsg")
    BaseResponse<?> pushSingleMsg(@RequestBody PushSingleMsgReqVO reqVO);

    /** 群聊推送消息 */
    @PostMapping("/sendMsg/pushGroupMsg")
    BaseResponse<?> pushGroupMsg(@RequestBody PushGroupMsgReqVO reqVO);
}
