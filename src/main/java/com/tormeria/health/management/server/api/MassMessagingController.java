/*
 * Exposes REST endpoints under /api/v1/messaging for saving a mass message, listing saved ones
 * page by page, and revoking one by id. Each is a thin wrapper that forwards the request to
 * MassMessagingService and turns the outcome into a BaseResponse. All three catch any exception,
 * log it and return an error response carrying the exception's toString text, so failures reach
 * the client as error responses rather than propagating.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.MassMessagingEntity;
import com.tormeria.health.management.server.service.MassMessagingService;
import com.tormeria.health.management.server.vo.MassMessagingQuerVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "消息群发")
@RestController
@RequestMapping("/api/v1/messaging")
public class MassMessagingController {

    private static final Logger log = LoggerFactory.getLogger(MassMessagingController.class);

    /**
     * Injected by Spring through the field; the controller keeps no other state.
     */
    @Autowired
    MassMessagingService massMessagingService;

    @PostMapping("/insertPushMassMessaging")
    @ApiOperation(value = "保存消息群发")
    public BaseResponse<String> insertPushMassMessaging(@RequestBody MassMessagingEntity massMessagingEntity){
        try {
            // Success is tied to a count of exactly 1 from the service; 0 or any other value, such
            // as 2, falls through to the failure message.
            int i = massMessagingService.insertPushMassMessaging(massMessagingEntity);
            if (1 == i){
                return BaseResponse.success("保存成功");
            }
            return BaseResponse.error("保存失败");
        }catch (Exception e){
            log.error("保存消息群发出现严重错误->{}",e);
            return BaseResponse.error(e.toString());
        }
    }

    @PostMapping("/getPageList")
    @ApiOperation(value = "查询消息群发列表")
    public BaseResponse<PageResult<MassMessagingEntity>> getPageList(@RequestBody PageRequest<MassMessagingQuerVo> massMessagingQuerVoPageRequest){
        try {
            // The page settings and the filter VO all arrive wrapped in one PageRequest body;
            // paging is done by the service and its result is returned unchanged.
            PageResult<MassMessagingEntity> pageList = massMessagingService.getPageList(massMessagingQuerVoPageRequest);
            return BaseResponse.success(pageList);
        }catch (Exception e){
            log.error("查询消息群发列表出现严重错误->{}",e);
            return BaseResponse.error(e.toString());
        }
    }

    @GetMapping("/clearMassMessaging")
    @ApiOperation(value = "撤销群发")
    public BaseResponse<String> clearMassMessaging(@RequestParam("id") String id){
        try {
            // Same rule as saving: only a return of 1 counts as revoked, anything else gives the
            // failure message.
            int i = massMessagingService.clearMassMessaging(id);
            if (1 == i){
                return BaseResponse.success("撤销成功");
            }
            return BaseResponse.error("撤销失败");
        }catch (Exception e){
            log.error("插销群发出现严重错误->{}",e);
            return BaseResponse.error(e.toString());
        }
    }
}
