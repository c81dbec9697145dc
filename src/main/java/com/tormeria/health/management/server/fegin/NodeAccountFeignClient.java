/*
 * Declares a Feign client for the user-center service; its one method posts a UcWxAuthReqVo as the
 * JSON request body and gets back a BaseResponse holding a UcWxAuthRespVo.
 */
package com.tormeria.health.management.server.fegin;

import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.framework.response.BaseResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 用户中心微信授权信息接口
 */
@FeignClient(name = "user-center")
public interface NodeAccountFeignClient {
    @PostMapping("/node/account/getWxAuth")
    BaseResponse<UcWxAuthRespVo> getWxAuthByCondition(@RequestBody UcWxAuthReqVo requestVO);
}
