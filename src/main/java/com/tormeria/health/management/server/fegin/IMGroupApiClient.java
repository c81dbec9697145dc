package com.tormeria.health.management.server.fegin;

import com.tormeria.framework.response.BaseResponse;
import com.hxgy.im.pojo.vo.IMCreatGroupReqVO;
import com.hxgy.im.pojo.vo.IMCreateGroupRspVO;
import com.hxgy.im.pojo.vo.IMGroupListVO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * IM 转发服务群组接口（创建群聊、查询群聊列表）
 */
@FeignClient(name = "IMSYS-FORWARD", contextId = "healthImGroupApiClient")
public interface IMGroupApiClient {

    /**
     * 创建群组
     */
    @RequestMapping(value = "/creatGroup", method = RequestMethod.POST)
    BaseResponse<IMCreateGroupRspVO> creatGroup(@RequestBody IMCreatGroupReqVO reqVO);

    /**
     * 根据用户id查询群聊列表
     */
    @RequestMapping(value = "/groupList", method = RequestMethod.GET)
    BaseResponse<List<IMGroupListVO>> groupList(@RequestParam("userId") String userId);
}
