package com.tormeria.health.management.server.fegin;

import com.tormeria.framework.response.BaseResponse;
import com.hxgy.im.pojo.vo.IMQueryMsgReqVO;
import com.hxgy.im.pojo.vo.IMSingleMsgResultVO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * IM 转发服务消息记录接口
 */
@FeignClient(name = "IMSYS-FORWARD", contextId = "healthImMessageListClient")
public interface ImMessageListClient {

    /**
     * 查询IM历史消息
     */
    @RequestMapping(value = "/queryImMsg", method = RequestMethod.POST)
    BaseResponse<List<IMSingleMsgResultVO>> queryImMsg(@RequestBody IMQueryMsgReqVO reqVO);
}
