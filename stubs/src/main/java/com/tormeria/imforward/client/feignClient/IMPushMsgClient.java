// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.feignClient;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.PushSingleMsgReqVO;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client of the IM forward service's message push API.
 */
@FeignClient(name = "IMSYS-FORWARD", contextId = "imforwardIMPushMsgClient")
public interface IMPushMsgClient {

    /** 单聊推送消息 */
    @PostMapping("/sendMsg/pushSingleMsg")
    BaseResponse<?> pushSingleMsg(@RequestBody PushSingleMsgReqVO reqVO);
}
