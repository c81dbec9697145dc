/*
 * Exposes follow-up plan order endpoints under /api/v1/followupPlanOrder and hands each request to
 * FollowupPlanOrderService. GET endpoints bind their request objects from query parameters and
 * return the first binding error message before calling the service. The order update takes a JSON
 * body and maps a FollowupPlanException to an error response. getPatientFollowPlanOrder passes the
 * service's own BaseResponse through unchanged.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.exception.FollowupPlanException;
import com.tormeria.health.management.server.service.FollowupPlanOrderService;
import com.tormeria.health.management.server.vo.FollowupPlanOrderInfoPatReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderInfoPatResVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListResVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListDetailReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListDetailResVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListResVo;
import com.tormeria.health.management.server.vo.PatientFollowupPlanVO;
import com.tormeria.health.management.server.vo.UpdateFollowupPlanOrderReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "随访订单Controller")
@RequestMapping("/api/v1/followupPlanOrder")
public class FollowupPlanOrderController {

    private static final Logger log = LoggerFactory
            .getLogger(FollowupPlanOrderController.class);

    /**
     * Single collaborator; every endpoint in this controller delegates to it.
     */
    @Autowired
    private FollowupPlanOrderService followupPlanOrderService;

    @ApiOperation(value = "随访计划订单列表", httpMethod = "GET", notes = "随访计划订单列表")
    @RequestMapping(value = "/getFollowupPlanOrderList", method = RequestMethod.GET)
    public BaseResponse<FollowupPlanOrderListResVo> getFollowupPlanOrderList(
            @Validated FollowupPlanOrderListReqVo followupPlanOrderListReqVo,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return BaseResponse.success(followupPlanOrderService.getFollowupPlanOrderList(followupPlanOrderListReqVo));
    }


    @ApiOperation(value = "随访计划医生端订单列表", httpMethod = "GET", notes = "随访计划医生端订单列表")
    @RequestMapping(value = "/getFollowupPlanDoctorList", method = RequestMethod.GET)
    public BaseResponse<PageResult<GetFollowupPlanDoctorListResVo>> getFollowupPlanDoctorList(
            GetFollowupPlanDoctorListReqVo getFollowupPlanDoctorListReqVo,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service returns a PageResult, which is wrapped as the success data.
        return BaseResponse.success(followupPlanOrderService.getFollowupPlanDoctorList(getFollowupPlanDoctorListReqVo));
    }


    /**
     * Same binding-only check as getFollowupPlanDoctorList, for the detail view of one doctor-side
     * order.
     */
    @ApiOperation(value = "随访计划医生端订单列表详情", httpMethod = "GET", notes = "随访计划医生端订单列表详情")
    @RequestMapping(value = "/getFollowupPlanDoctorListDetail", method = RequestMethod.GET)
    public BaseResponse<GetFollowupPlanDoctorListDetailResVo> getFollowupPlanDoctorListDetail(
            GetFollowupPlanDoctorListDetailReqVo getFollowupPlanDoctorListDetailReqVo,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return BaseResponse.success(followupPlanOrderService.getFollowupPlanDoctorListDetail(getFollowupPlanDoctorListDetailReqVo));
    }

    /**
     * Patient-side detail, also bound from query parameters with binding-only error checking.
     */
    @ApiOperation(value = "随访计划患者端随访订单详情", httpMethod = "GET", notes = "随访计划患者端随访订单详情,适用于健康卡详情")
    @RequestMapping(value = "/getPatientFollowupPlanDetail", method = RequestMethod.GET)
    public BaseResponse<FollowupPlanOrderInfoPatResVo> getPatientFollowupPlanDetail(
            FollowupPlanOrderInfoPatReqVo followupPlanOrderInfoPatReqVo,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return BaseResponse.success(followupPlanOrderService.getPatientFollowupPlanDetail(followupPlanOrderInfoPatReqVo));
    }



    @ApiOperation(value = "随访计划医生端开始随访", httpMethod = "POST", notes = "随访计划医生端开始随访")
    @RequestMapping(value = "/updateFollowupPlanOrder", method = RequestMethod.POST)
    public BaseResponse updateFollowupPlanOrder(
            @RequestBody UpdateFollowupPlanOrderReqVo updateFollowupPlanOrderReqVo,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        try {
            // Only FollowupPlanException is turned into an error response with its message. Other
            // exceptions propagate to Spring's exception handling.
            followupPlanOrderService.updateFollowupPlanOrder(updateFollowupPlanOrderReqVo);
        } catch (FollowupPlanException e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success();
    }




    /**
     * Reuses GetFollowupPlanDoctorListReqVo, here read from a JSON body, while
     * getFollowupPlanDoctorList binds it from query parameters.
     */
    @ApiOperation(value = "获取-患者随访计划订单列表", httpMethod = "POST", notes = "随访计划订单列表")
    @PostMapping("/getPatientFollowPlanOrder")
    public BaseResponse<PageResult<PatientFollowupPlanVO>> getPatientFollowPlanOrder(@RequestBody GetFollowupPlanDoctorListReqVo reqVo) {
        // Returns the service's BaseResponse as is instead of wrapping it, so the service decides
        // between success and error.
        return followupPlanOrderService.getPatientFollowPlanOrder(reqVo);
    }

}
