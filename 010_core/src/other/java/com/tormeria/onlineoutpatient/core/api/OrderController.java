/*
 * Exposes order endpoints under /order: patient and doctor consultation order lists, cancelling an
 * unpaid order, a query by time and app code, patient payment list, detail, pay-info and
 * success-info lookups, a reconciliation update and the server clock. Each handler forwards to the
 * injected OrderService. Handlers that take a validated body first check the BindingResult and, on
 * failure, return the first field error's message without calling the service. The patient- and
 * doctor-tagged endpoints use ResultData, which the service builds itself. The rest use
 * BaseResponse, which the controller mostly wraps around the service's plain result.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.DoctorNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.UpdateOrderForReconciliationReqVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayOrderDetailVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPaySuccessInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.ReqPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientPayOrderListVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/order")
@Api(tags ="订单相关API")
public class OrderController {
    /**
     * This is the only dependency, and every handler forwards to it, so the controller keeps no
     * per-request state of its own.
     */
    @Resource
    private OrderService orderService;

    /**
     * 获取患者订单列表
     * @param dto
     * @return
     */
    @ApiOperation(value = "获取患者订单列表信息", notes = "获取患者订单列表信息")
    @RequestMapping(value = "/patientNetinquiryList" ,method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(@RequestBody @Validated QueryPatientNetinquiryOrdersDTO dto,
            BindingResult bindingResult){
        // Because a BindingResult parameter follows the @Validated body, Spring puts constraint
        // failures here instead of throwing. Only the first field error's default message is
        // returned, and the service is not called.
        if(bindingResult.hasErrors()){
            return new ResultData<List<PatientNetinquiryOrderListVo>>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service's ResultData is returned as is, so both its success and its error states
        // come from the service.
        return orderService.getPatientNetinquiryOrders(dto);
    }

    /**
     * 获取医生订单列表分页
     * @param dto
     * @return
     */
    @ApiOperation(value = "获取医生订单列表信息", notes = "获取医生订单列表信息")
    @RequestMapping(value = "/doctorNetinquiryList" ,method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<PageUtil<DoctorNetinquiryOrderListVo>> getDoctorNetinquiryOrders(@RequestBody @Validated QueryDoctorNetinquiryOrdersDTO dto,
            BindingResult bindingResult){
        // This is the same validation short-circuit as the patient list, but here the payload type
        // wraps a PageUtil page rather than a plain list.
        if(bindingResult.hasErrors()){
            return new ResultData<PageUtil<DoctorNetinquiryOrderListVo>>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return orderService.getDoctorNetinquiryOrders(dto);
    }


    /**
     *
     * 取消待支付订单
     *
     * @param param
     * @return
     */
    @PatientAppTag
    @ApiOperation(value = "取消待支付订单", notes = "取消待支付订单")
    @RequestMapping(value = "/cancelOrder", method = RequestMethod.POST)
    public ResultData<Object> cancelOrder(@RequestBody @Validated CancelOrderReqVO param,
            BindingResult bindingResult) {

        // An invalid cancel request returns the first field error's message and leaves the order
        // untouched.
        if (bindingResult.hasErrors()) {
            return new ResultData<Object>().error(bindingResult.getFieldError().getDefaultMessage());
        }

        // No order status check happens here, so whether an order may be cancelled is decided
        // entirely by the service.
        return orderService.cancelOrder(param);

    }

    /**
     * This endpoint has no app tag and no body validation. Both time and appCode are required
     * request parameters, so Spring rejects a request missing either one before this method runs.
     */
    @ApiOperation(value = "对账平台应用", notes = "对账平台应用")
    @RequestMapping(value = "/bystatusdesc" ,method = RequestMethod.POST)
    public BaseResponse<List<OrderEntity>> byStatusDesc(@RequestParam("time") String time,@RequestParam("appCode") String appCode){
        // The time string is passed through unparsed, so its format is whatever getByTime accepts.
        return orderService.getByTime(time,appCode);
    }

    /**
     * 患者端缴费订单列表
     * @param reqPatientPayOrderListVo
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "患者端缴费订单列表", notes = "患者端缴费订单列表")
    @RequestMapping(value = "/getPatientPayOrderList",method = RequestMethod.POST)
    public BaseResponse<List<ResPatientPayOrderListVo>> getPatientPayOrderList(@RequestBody @Validated ReqPatientPayOrderListVo reqPatientPayOrderListVo,BindingResult bindingResult){
        // BaseResponse.error carries the first field error's message, and the service is skipped.
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service returns a plain list, which is wrapped here in a success response.
        return BaseResponse.success(orderService.getPatientPayOrderList(reqPatientPayOrderListVo));
    }

    /**
     * 患者端缴费订单详情
     * @param admId
     * @param cardId
     * @return
     */
    @ApiOperation(value = "患者端缴费订单详情", notes = "患者端缴费订单详情")
    @RequestMapping(value = "/getPatientPayOrderDetail",method = RequestMethod.GET)
    public BaseResponse<GetPatientPayOrderDetailVoRes> getPatientPayOrderDetail(String admId,String cardId){
        // admId and cardId have no @RequestParam, so Spring binds them from query parameters by
        // name as optional values. Either one arrives as null when absent and goes to the service
        // as is.
        return BaseResponse.success(orderService.getPatientPayOrderDetail(admId,cardId));
    }


    /**
     * 患者端缴费页面获取支付信息
     * @param admId
     * @return
     */
    @ApiOperation(value = "患者端缴费页面获取支付信息", notes = "患者端缴费页面获取支付信息")
    @RequestMapping(value = "/getPatientPayInfo",method = RequestMethod.GET)
    public BaseResponse<GetPatientPayInfoVoRes> getPatientPayInfo(String admId){
        // admId is an optional query parameter that may be null, and no validation runs before the
        // service call.
        GetPatientPayInfoVoRes getPatientPayInfoVoRes = orderService.getPatientPayInfo(admId);
        return BaseResponse.success(getPatientPayInfoVoRes);
    }


    /**
     * 患者端缴费页面支付成功信息
     * @param admId
     * @return
     */
    @ApiOperation(value = "患者端缴费页面获取支付成功信息", notes = "患者端缴费页面获取支付成功信息")
    @RequestMapping(value = "/getPatientPaySuccessInfo",method = RequestMethod.GET)
    public BaseResponse<GetPatientPaySuccessInfoVoRes> getPatientPaySuccessInfo(String admId){
        // As with the pay-info lookup, admId is optional and passed straight to the service.
        GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfoVoRes = orderService.getPatientPaySuccessInfo(admId);
        return BaseResponse.success(getPatientPaySuccessInfoVoRes);
    }


    /**
     * 账单服务接口
     * @param updateOrderForReconciliationReqVo
     * @return
     */
    @ApiOperation(value = "账单服务接口", notes = "为账单服务接口")
    @RequestMapping(value = "/updateOrderForReconciliation", method = RequestMethod.POST)
    public BaseResponse updateOrderForReconciliation(@Valid @RequestBody UpdateOrderForReconciliationReqVo updateOrderForReconciliationReqVo){
        // @Valid is used without a BindingResult parameter, so a failed validation throws before
        // this method runs. The framework's exception handling, not this method, then shapes the
        // error reply.
        orderService.updateOrderForReconciliation(updateOrderForReconciliationReqVo);
        // Success is returned whenever the service call returns normally; an exception thrown by
        // it propagates instead.
        return BaseResponse.success();
    }


    /**
     * 查询当前时间
     */
    @ApiOperation("查询当前时间")
    @RequestMapping(value = "/getdate" ,method = RequestMethod.POST)
    public BaseResponse<Object> getDate(){
        // Returns this server's current time as a Date; its wire format depends on the JSON
        // serializer configuration.
        return BaseResponse.success(new Date());
    }

}
