/*
 * Declares a Spring Cloud OpenFeign client for the IM forwarding service, with its implementation
 * generated by Spring at runtime. It inherits every operation declared in IMClientApi and adds one
 * POST endpoint that creates a single-chat session's attributes.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.interfaces.IMClientApi;
import com.tormeria.imforward.client.vo.IMSaveSessionReqVO;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * No url attribute is set, so Feign finds the target host from this name through the application's
 * configured service lookup.
 */
@FeignClient(name = "IMSYS-FORWARD")
public interface ImApiFeignClient extends IMClientApi {

    /**
     * The request object becomes the JSON body of a POST to /saveNewImsession. The wildcard result
     * type means callers get the response wrapper without a typed payload.
     */
    @ApiOperation(value = "创建新单聊会话属性", httpMethod = "POST", notes = "创建新单聊会话属性")
    @ApiImplicitParam(name = "reqVO", value = "创建新单聊会话属性", required = true, dataType = "IMSaveSessionReqVO")
    @RequestMapping(value = "/saveNewImsession", method = RequestMethod.POST)
    BaseResponse<?> saveNewImsession(@RequestBody IMSaveSessionReqVO reqVO);
}
