/*
 * Feign client for the user-center service, located by service name rather than a fixed URL. It
 * has two POST calls that send their request object as the body: one returns WeChat authorization
 * data, the other a user's unique identifier.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.common.pojo.vo.UserUniqueIdentifyReqVo;
import com.tormeria.common.pojo.vo.UserUniqueIdentifyRespVo;
import com.tormeria.framework.response.BaseResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "user-center")
public interface NodeAccountFeignClient {

    @PostMapping("/node/account/getWxAuth")
    BaseResponse<UcWxAuthRespVo> getWxAuthByCondition(@RequestBody UcWxAuthReqVo ucWxAuthReqVo);

    @PostMapping("/node/account/getuniqueidentify")
    BaseResponse<UserUniqueIdentifyRespVo> getUniqueIdentify(@RequestBody UserUniqueIdentifyReqVo userUniqueIdentifyReqVo);
}
