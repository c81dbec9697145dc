// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.sms.SmsSendWithUserIdReqVO;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client of the push center's SMS API.
 */
@FeignClient(name = "push-center", contextId = "smsApiClient")
public interface SmsApiClient {

    /** 按用户id发送短信 */
    @PostMapping("/sms/sendSmsWithUserId")
    BaseResponse<?> sendSmsWithUserId(@RequestBody SmsSendWithUserIdReqVO reqVO);
}
