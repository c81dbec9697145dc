/*
 * Exposes endpoints under /api/v1/offlineServiceOrder for listing, booking, viewing, deleting,
 * approving, completing and exporting offline service orders, all delegated to
 * OfflineServiceOrderService. Handlers that take @Validated request objects first check the
 * BindingResult and return the first field error's message before any service call. Apart from
 * booking, which maps ServicepkgInfoException to an error response, no handler catches exceptions,
 * so service failures propagate to the framework. Both export endpoints call the same service
 * method, passing it the HttpServletResponse.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.service.OfflineServiceOrderService;
import com.tormeria.health.management.server.vo.AppointmentOrderDetailsResVo;
import com.tormeria.health.management.server.vo.AppointmentOrderReqVo;
import com.tormeria.health.management.server.vo.AppointmentOrderResVo;
import com.tormeria.health.management.server.vo.EndOfflineServiceOrderReqVo;
import com.tormeria.health.management.server.vo.OfflineServiceAppointmentReqVo;
import com.tormeria.health.management.server.vo.OfflineServiceOrderResVo;
import com.tormeria.health.management.server.vo.OfflineServiceResVo;
import com.tormeria.health.management.server.vo.OrderIdsReqVo;
import com.tormeria.health.management.server.vo.ReviewPassOfflineServiceReqVo;
import com.tormeria.log.annotation.Log;
import com.tormeria.log.enums.LogActionType;

import io.swagger.annotations.ApiOperation;

import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/offlineServiceOrder")
public class OfflineServiceOrderController {
    private static final Logger log= LoggerFactory.getLogger(OfflineServiceOrderController.class);
    /**
     * Single collaborator, injected by field; all order logic lives behind it.
     */
    @Autowired
    private OfflineServiceOrderService offlineServiceOrderService;
    /**
     * 线下服务列表
     * @param appointmentOrderReqVo
     * @param bindingResult
     */
    @ApiOperation(value = "线下服务列表",httpMethod = "GET",notes = "线下服务列表")
    @RequestMapping(value = "/getOfflineServiceOrderList",method = RequestMethod.GET)
    public BaseResponse<AppointmentOrderResVo> getOfflineServiceOrderList(@Validated AppointmentOrderReqVo appointmentOrderReqVo, BindingResult bindingResult){
        // Query-string fields bind to the VO without @RequestBody; when validation fails only the
        // first field error's default message is sent back, and the service is not called.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return BaseResponse.success(offlineServiceOrderService.getOfflineServiceOrderList(appointmentOrderReqVo));

    }
    /**
     * 个人主页线下服务预约列表
     * @param userId
     * @param hospitalId
     */
    @ApiOperation("个人主页线下服务预约列表")
    @RequestMapping(value = "/getOfflineServiceList",method = RequestMethod.GET)
    public BaseResponse<List<OfflineServiceResVo>> getOfflineServiceAppointmentList(String userId,String hospitalId) throws ParseException {
        // Both parameters bind from query parameters of the same name and are null when absent; a
        // ParseException from the service is declared and not caught here.
        return BaseResponse.success(offlineServiceOrderService.getOfflineServiceAppointmentList(userId,hospitalId));
    }

    /**
     * 线下服务预约
     *
     * @param offlineServiceAppointmentReqVo
     */
    @ApiOperation("线下服务预约")
    @RequestMapping(value = "/saveOfflineServiceAppointment",method = RequestMethod.POST)
    public BaseResponse<OfflineServiceOrderResVo> saveOfflineServiceAppointment(@RequestBody @Validated OfflineServiceAppointmentReqVo offlineServiceAppointmentReqVo,BindingResult bindingResult) throws ServicepkgInfoException {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Only ServicepkgInfoException is turned into an error response using its message; the
        // saved order is not returned, so success carries no data.
        try {
            offlineServiceOrderService.saveOfflineServiceAppointment(offlineServiceAppointmentReqVo);
        } catch (ServicepkgInfoException e) {
            return BaseResponse.error(e.getMessage());
        }
        // Reached only when the save returned normally.
        return BaseResponse.success();
    }

    /**
     * 线下服务列表详情
     * @param id
     */
    @ApiOperation(value = "线下服务列表详情",httpMethod = "GET",notes = "线下服务列表详情")
    @RequestMapping(value = "/getOfflineServiceOrderDetailsById",method = RequestMethod.GET)
    public BaseResponse<AppointmentOrderDetailsResVo> getOfflineServiceOrderDetailsById(Long id){
        // The id binds from the query string and is passed as is, including null when omitted; the
        // service's result becomes the success payload.
        return BaseResponse.success(offlineServiceOrderService.getOfflineServiceOrderDetailsById(id));
    }
    /**
     * 线下服务删除
     * @param orderIdsReqVo
     */
    @ApiOperation(value = "线下服务列表删除操作",httpMethod = "POST",notes = "线下服务列表删除操作")
    @RequestMapping(value = "/deleteOfflineServiceOrderByIds",method = RequestMethod.POST)
    @Log(value = "健康管理", enable = true, type = LogActionType.DELETE)
    public BaseResponse deleteOfflineServiceOrderByIds(@RequestBody @Validated OrderIdsReqVo orderIdsReqVo,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // This handler alone carries the @Log annotation with DELETE type; the service receives
        // the whole VO, not just its ids.
        offlineServiceOrderService.deleteOfflineServiceOrderByIds(orderIdsReqVo);
        return BaseResponse.success();
    }

    /**
     * 线下服务审核通过
     * @param reviewPassOfflineServiceReqVo
     */
    @ApiOperation(value = "线下服务审核通过",httpMethod = "POST",notes = "线下服务审核通过")
    @RequestMapping(value = "/reviewPassOfflineServiceOrderById",method = RequestMethod.POST)
    public BaseResponse reviewPassOfflineServiceOrderById(@RequestBody @Validated ReviewPassOfflineServiceReqVo reviewPassOfflineServiceReqVo,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Approval returns a bare success once the service call completes without throwing;
        // exceptions are left to propagate.
        offlineServiceOrderService.reviewPassOfflineServiceOrderById(reviewPassOfflineServiceReqVo);
        return BaseResponse.success();
    }
    /**
     * 线下服务服务完成
     * @param endOfflineServiceOrderReqVo
     */
    @ApiOperation(value = "线下服务服务完成",httpMethod = "POST",notes = "线下服务服务完成")
    @RequestMapping(value = "/EndOfflineServiceOrderById",method = RequestMethod.POST)
    public BaseResponse endOfflineServiceOrderById(@RequestBody @Validated EndOfflineServiceOrderReqVo endOfflineServiceOrderReqVo,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Completion follows the same pattern as approval: validate, delegate, then return success
        // with no data.
        offlineServiceOrderService.endOfflineServiceOrderById(endOfflineServiceOrderReqVo);
        return BaseResponse.success();
    }
    /**
     * 线下服务批量导出Excel
     * @param ids
     * @param response
     */
    @ApiOperation(value = "线下服务批量导出Excel",httpMethod = "GET",notes = "线下服务批量导出Excel")
    @RequestMapping(value = "/exportOfflineServiceOrderExcelByIds",method = RequestMethod.GET)
    public BaseResponse exportOfflineServiceOrderExcelByIds(String ids, HttpServletResponse response){
        // ids is the raw query-string value, passed on unparsed; the service gets the servlet
        // response as well, and a success BaseResponse is still returned afterwards.
        offlineServiceOrderService.exportOfflineServiceOrderExcelByIds(ids,response);
        return BaseResponse.success();
    }

    /**
     * 线下服务批量导出Excel
     */
    @ApiOperation(value = "线下服务批量导出Excel",httpMethod = "POST",notes = "线下服务批量导出Excel")
    @RequestMapping(value = "/v2/exportOfflineServiceOrderExcelByIds",method = RequestMethod.POST)
    public BaseResponse exportOfflineServiceOrderExcelByIdsV2(@RequestBody OrderIdsReqVo orderIdsReqVo, HttpServletResponse response){
        // The POST variant takes the ids from a JSON body and reuses the same service call; unlike
        // delete, the body isn't @Validated, so its constraints are not checked here.
        offlineServiceOrderService.exportOfflineServiceOrderExcelByIds(orderIdsReqVo.getIds(),response);
        return BaseResponse.success();
    }

}
