/*
 * Exposes follow-up plan order detail endpoints under one base path. Each handler hands its bound
 * input straight to the injected service and returns a BaseResponse. The three GET handlers bind
 * query parameters, either a plain id string or the fields of a request object, and return the
 * service result as the success payload. The POST handler validates a JSON body first and calls
 * the service only when binding produced no errors. The controller keeps no state beyond the
 * service reference, so the handlers can be called in any order.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;
import com.tormeria.health.management.server.service.FollowupPlanOrderDetailService;
import com.tormeria.health.management.server.vo.GetFollowupContentReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanOrderDetailResVo;
import com.tormeria.health.management.server.vo.UpdateContentValueReqVo;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/followupPlanOrderDetail")
public class FollowupPlanOrderDetailController {
    /**
     * 日志打印
     */
    private static final Logger log = LoggerFactory.getLogger(FollowupPlanOrderDetailController.class);
    /**
     * Injected by Spring field injection. Every handler delegates to it.
     */
    @Autowired
    private FollowupPlanOrderDetailService followupPlanOrderDetailService;


    @ApiOperation(value = "管理端随访计划订单列表详情", httpMethod = "GET",notes = "管理端随访计划订单列表详情")
    @RequestMapping(value = "/getFollowupPlanOrderListDetail",method = RequestMethod.GET)
    public BaseResponse<GetFollowupPlanOrderDetailResVo> getFollowupPlanOrderListDetail(String id) {
        return BaseResponse.success(followupPlanOrderDetailService.getFollowupPlanOrderListDetail(id));
    }

    @ApiOperation(value = "管理端订单列表随访进度详情", httpMethod = "GET",notes = "管理端订单列表随访进度详情")
    @RequestMapping(value = "/getOrderListFollowupDetail",method = RequestMethod.GET)
    public BaseResponse<List<FollowupPlanOrderDetailEntity>> getOrderListFollowupDetail(String id) {
        return BaseResponse.success(followupPlanOrderDetailService.getOrderListFollowupDetail(id));
    }

    @ApiOperation(value = "患者端提交表单", httpMethod = "POST",notes = "患者端提交表单")
    @RequestMapping(value = "/updateContentValue",method = RequestMethod.POST)
    public BaseResponse updateContentValue(@Validated @RequestBody UpdateContentValueReqVo updateContentValueReqVo,BindingResult bindingResult) {
        // Because BindingResult directly follows the validated body, validation failures land here
        // instead of throwing. Only the first field error's default message is returned.
        if(bindingResult.hasErrors()){
            return   BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service call runs only after validation passed. Its outcome is reported as success
        // unless it throws.
        followupPlanOrderDetailService.updateContentValue(updateContentValueReqVo);
        return BaseResponse.success();
    }

    @ApiOperation(value = "患者端查看随访计划表单或健康宣教详细信息", httpMethod = "GET",notes = "患者端查看随访计划表单健康宣教详细信息")
    @RequestMapping(value = "/getFollowupContent",method = RequestMethod.GET)
    public BaseResponse<FollowupPlanOrderDetailEntity> getFollowupContent(GetFollowupContentReqVo getFollowupContentReqVo) {
        return BaseResponse.success(followupPlanOrderDetailService.getFollowupContent(getFollowupContentReqVo));
    }

    @ApiOperation(value = "测试推送", httpMethod = "GET",notes = "测试推送")
    @RequestMapping(value = "/test",method = RequestMethod.GET)
    public BaseResponse testPush(@RequestParam String  followupPlanOrderDetailId) {
        followupPlanOrderDetailService.testPush(followupPlanOrderDetailId);
        return BaseResponse.success();
    }
}
