/*
 * Feign client for the IM forwarding service, reached through service discovery under the
 * IMSYS-FORWARD name. It keeps the endpoints inherited from IMClientApi and adds two session
 * calls, each posting a JSON body.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.interfaces.IMClientApi;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.imforward.client.vo.IMSaveSessionReqVO;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "IMSYS-FORWARD")
public interface ImApiFeignClient extends IMClientApi {

    /**
     * 创建新单聊会话属性
     *
     * @param reqVO
     * @return
     */
    @ApiOperation(value = "创建新单聊会话属性", httpMethod = "POST", notes = "创建新单聊会话属性")
    @ApiImplicitParam(name = "reqVO", value = "创建新单聊会话属性", required = true, dataType = "IMSaveSessionReqVO")
    @RequestMapping(value = "/saveNewImsession",method = RequestMethod.POST)
    BaseResponse<?> saveNewImsession(@RequestBody IMSaveSessionReqVO reqVO);

    /**
     * 单个查询历史对方IM账号
     *
     * @param reqVO
     * @return
     */
    @ApiOperation(value = "单个查询历史对方IM账号", httpMethod = "POST", notes = "单个查询历史对方IM账号")
    @ApiImplicitParam(name = "reqVO", value = "单个查询历史对方IM账号", required = true, dataType = "IMQueryTargetSdkAccountReqVO")
    @RequestMapping(value = "/getHistoryTargetSdkAccount", method = RequestMethod.POST)
    BaseResponse<IMQueryTargetSdkAccountRspVO> getHistoryTargetSdkAccount(@RequestBody IMQueryTargetSdkAccountReqVO reqVO);


}
