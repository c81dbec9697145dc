// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.umeng.UmPushMsgToAllReqVO;
import com.tormeria.push.pojo.umeng.UmPushMsgWithUserIdReqVO;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client of the push center's Umeng app-push API.
 */
@FeignClient(name = "push-center", contextId = "umengApiClient")
public interface UmengApiClient {

    /** 按用户id推送 */
    @PostMapping("/umeng/pushUmMsgByUserId")
    BaseResponse<?> pushUmMsgByUserId(@RequestBody UmPushMsgWithUserIdReqVO reqVO);

    /** 推送给全部客户端 */
    @PostMapping("/umeng/pushUmMsg2AllClient")
    BaseResponse<?> pushUmMsg2AllClient(@RequestBody UmPushMsgToAllReqVO reqVO);
}
