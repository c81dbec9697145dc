/*
 * Exposes the order-related HTTP endpoints under /order for patient apps, doctor apps and other
 * calling services: order lists, cancellation, reconciliation, payment pages, visit and follow-up
 * records, card numbers and registration. Most handlers take a validated request body together
 * with a BindingResult. If any field fails validation, they return an error response holding the
 * first field error's default message without calling a service. Otherwise nearly every call goes
 * to OrderService, and the historical-records endpoint goes to OfflineMedicalRecordsManage. Some
 * service methods return a finished response that is passed straight through, while others return
 * plain data that the controller wraps in BaseResponse.success.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryNoSourceDto;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.DoctorNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.GetCardNoReqVo;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.UpdateOrderForReconciliationReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordDetailReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordDetailResVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.order.OnlineOutPatientUseRecordVo;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrderVoRes;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrdersReq;
import com.tormeria.onlineoutpatient.common.vo.order.ReqDoctorMedicalRecordsInfoVo;
import com.tormeria.onlineoutpatient.common.vo.order.ReqDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.order.ResDoctorMedicalRecordsInfoVo;
import com.tormeria.onlineoutpatient.common.vo.order.ResDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.OfflineMedicalRecordsManage;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.ActivityRegisteredReqVo;
import com.tormeria.onlineoutpatient.core.vo.GetCardNoResVoNew;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayOrderDetailVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPaySuccessInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderCheckForPlatformReqVo;
import com.tormeria.onlineoutpatient.core.vo.ReqPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientPayOrderListVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 与订单相关的接口功能
 */
@RestController
@RequestMapping("/order")
@Api(tags = "订单相关API")
public class OrderController {

    @Resource
    private OrderService orderService;

    /**
     * Injected by type; medicalRecordsToHT is the only handler that uses it.
     */
    @Autowired
    private OfflineMedicalRecordsManage offlineMedicalRecordsManage;

    /**
     * 获取患者订单列表信息
     *
     * @param queryPatientNetinquiryOrdersDTO
     * @return ResultData
     */
    @ApiOperation(value = "获取患者订单列表信息", notes = "获取患者订单列表信息")
    @RequestMapping(value = "/patientNetinquiryList", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(@RequestBody @Validated QueryPatientNetinquiryOrdersDTO queryPatientNetinquiryOrdersDTO,
                                                                                            BindingResult bindingResult) {
        // Because BindingResult directly follows the @Validated body, Spring passes validation
        // failures in here instead of throwing, so the handler can turn them into a normal error
        // reply.
        if (bindingResult.hasErrors()) {
            // Only the first field error's message is reported, even when several fields fail; the
            // raw ResultData type is used, so the generic type is not checked.
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service already builds the ResultData, including any business error, so the
        // controller returns it unchanged.
        return orderService.getPatientNetinquiryOrders(queryPatientNetinquiryOrdersDTO);
    }

    /**
     * 获取医生订单列表信息
     *
     * @param queryDoctorNetinquiryOrdersDTO
     * @return BaseResponse<PageUtil<DoctorNetinquiryOrderListVo>>
     */
    @ApiOperation(value = "获取医生订单列表信息", notes = "获取医生订单列表信息")
    @RequestMapping(value = "/doctorNetinquiryList", method = RequestMethod.POST)
    @DoctorAppTag
    public BaseResponse<PageUtil<DoctorNetinquiryOrderListVo>> getDoctorNetinquiryOrders(
            @RequestBody @Validated QueryDoctorNetinquiryOrdersDTO queryDoctorNetinquiryOrdersDTO,
            BindingResult bindingResult) {
        // Same early-exit pattern as the patient list, but the error is shaped as a BaseResponse
        // to match this endpoint's return type.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Paging and the response wrapper are both produced by the service; the controller adds
        // nothing.
        return orderService.getDoctorNetinquiryOrders(queryDoctorNetinquiryOrdersDTO);
    }

    /**
     * 取消待支付订单
     *
     * */
    @PatientAppTag
    @ApiOperation(value = "取消待支付订单", notes = "取消待支付订单")
    @RequestMapping(value = "/cancelOrder", method = RequestMethod.POST)
    public ResultData<Object> cancelOrder(@RequestBody @Validated CancelOrderReqVO param, BindingResult bindingResult) {
        // A cancel request that fails the CancelOrderReqVO constraints never reaches the service.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Whether the order is still awaiting payment, and what happens if it is not, is decided
        // inside the service's returned ResultData.
        return orderService.cancelOrder(param);
    }

    /**
     * 对账
     *
     * */
    @ApiOperation(value = "对账平台应用", notes = "对账平台应用")
    @RequestMapping(value = "/bystatusdesc", method = RequestMethod.POST)
    public BaseResponse<List<OrderInfoDTO>> getByTimeAndAppCode(@RequestParam("time")String time, @RequestParam("appCode")String appCode) {
        // Both time and appCode are required query parameters, so Spring rejects a request missing
        // either before this runs; their format is not checked here.
        return orderService.getByTimeAndAppCode(time, appCode);
    }

    /**
     * @param resPatientPayOrderListVo 患者端缴费订单列表的类
     * @return 患者端缴费订单列表
     * @Description 患者端缴费订单列表
     */
    @ApiOperation(value = "患者端缴费订单列表", notes = "患者端缴费订单列表")
    @RequestMapping(value = "/getPatientPayOrderList", method = RequestMethod.POST)
    public BaseResponse<List<ResPatientPayOrderListVo>> getPatientPayOrderList(@RequestBody @Validated ReqPatientPayOrderListVo resPatientPayOrderListVo, BindingResult bindingResult) {
        // Body validation errors short-circuit before the payment order list is queried.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service returns a bare list, so the controller supplies the success wrapper; an
        // empty list still comes back as a success.
        return BaseResponse.success(orderService.getPatientPayOrderList(resPatientPayOrderListVo));
    }

    /**
     * @Description 患者端缴费订单详情
     */
    @ApiOperation(value = "患者端缴费订单详情", notes = "患者端缴费订单详情")
    @RequestMapping(value = "/getPatientPayOrderDetail", method = RequestMethod.GET)
    public BaseResponse<GetPatientPayOrderDetailVoRes> getPatientPayOrderDetail(String admId, String cardId) {
        // Without @RequestParam, admId and cardId bind from same-named query parameters and are
        // optional, so either can arrive as null and is passed on as-is.
        return BaseResponse.success(orderService.getPatientPayOrderDetail(admId, cardId));
    }

    /**
     * GET endpoint whose only input is admId from the query string; no validation happens in the
     * controller.
     */
    @ApiOperation(value = "患者端缴费页面获取支付信息", notes = "患者端缴费页面获取支付信息")
    @RequestMapping(value = "/getPatientPayInfo", method = RequestMethod.GET)
    public BaseResponse<GetPatientPayInfoVoRes> getPatientPayInfo(String admId) {
        // The service result is wrapped as a success even if it comes back null.
        GetPatientPayInfoVoRes getPatientPayInfoVoRes = orderService.getPatientPayInfo(admId);
        return BaseResponse.success(getPatientPayInfoVoRes);
    }

    /**
     * Sibling of getPatientPayInfo, used for the page shown after a successful payment; admId is
     * equally optional.
     */
    @ApiOperation(value = "患者端缴费页面获取支付成功信息", notes = "患者端缴费页面获取支付成功信息")
    @RequestMapping(value = "/getPatientPaySuccessInfo", method = RequestMethod.GET)
    public BaseResponse<GetPatientPaySuccessInfoVoRes> getPatientPaySuccessInfo(String admId) {
        // Any failure inside the service surfaces as an exception rather than an error
        // BaseResponse, since nothing is caught here.
        GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfoVoRes = orderService.getPatientPaySuccessInfo(admId);
        return BaseResponse.success(getPatientPaySuccessInfoVoRes);
    }

    /**
     * @param updateOrderForReconciliationReqVo
     * @Description 为账单服务接口
     */
    @ApiOperation(value = "账单服务接口", notes = "为账单服务接口")
    @RequestMapping(value = "/updateOrderForReconciliation", method = RequestMethod.POST)
    public BaseResponse updateOrderForReconciliation(@Valid @RequestBody UpdateOrderForReconciliationReqVo updateOrderForReconciliationReqVo) {
        // With @Valid and no BindingResult, a constraint failure raises a validation exception
        // before this body runs, so it is handled outside this class.
        orderService.updateOrderForReconciliation(updateOrderForReconciliationReqVo);
        // The success reply carries no data; callers learn only that the update finished without
        // throwing.
        return BaseResponse.success();
    }

    /**
     * 获取网络门诊患者订单列表信息
     *
     * @param patientNetOrdersReq
     * @return BaseResponse<PageResult<PatientNetOrderVoRes>>
     */
    @ApiOperation(value = "获取网络门诊患者订单列表信息", notes = "获取网络门诊患者订单列表信息")
    @RequestMapping(value = "/patientOrderInfoList", method = RequestMethod.POST)
    @PatientAppTag
    public BaseResponse<PageResult<PatientNetOrderVoRes>> getPatientOrderInfo(@RequestBody @Validated PatientNetOrdersReq patientNetOrdersReq,
                                                                                     BindingResult bindingResult) {
        // Validation failures on the paging request end the call here.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service returns a PageResult, and the controller wraps it.
        return BaseResponse.success(orderService.getPatientOrderInfo(patientNetOrdersReq));
    }

    /**
     * Checks whether online consultation appointment slots remain for the service type given in
     * the validated body.
     */
    @PatientAppTag
    @ApiOperation(value = "查询在线问诊是否还有号源")
    @RequestMapping(value = "/getnosourcebyservtype", method = RequestMethod.POST)
    public BaseResponse<String> getNoSourceByServType(@RequestBody @Validated QueryNoSourceDto queryNoSourceDto, BindingResult bindingResult) {
        // Invalid query input yields an error before any slot lookup.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service builds the full BaseResponse<String>, so its success or error decision
        // reaches the client unchanged.
        return orderService.getNoSourceByServType(queryNoSourceDto);
    }

    /**
     * Lets clients read the server's clock rather than trusting their own; it takes no input.
     */
    @ApiOperation(value = "查询当前时间")
    @RequestMapping(value = "/getdate", method = RequestMethod.POST)
    public BaseResponse<Object> getDate() {
        // A new Date captured at the moment of the call, serialized by whatever JSON mapping the
        // application configures.
        return BaseResponse.success(new Date());
    }

    /**
    *@comment:查询医生端就诊记录列表-线上就诊记录
    *@param: reqDoctorMedicalRecordsVo--查询参数
    *@return: BaseResponse<List<ResDoctorMedicalRecordsVo>> ->就诊记录列表返回数据
    */
    @DoctorAppTag
    @ApiOperation(value = "查询医生端就诊记录列表-线上就诊记录")
    @RequestMapping(value = "/getDoctorMedicalRecords", method = RequestMethod.POST)
    public BaseResponse<List<ResDoctorMedicalRecordsVo>> getDoctorMedicalRecords(@RequestBody @Validated ReqDoctorMedicalRecordsVo reqDoctorMedicalRecordsVo,BindingResult bindingResult){
        // Doctor-side record query parameters are validated first; on failure the first field
        // message is returned.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service returns the list of online visit records, and the controller wraps it as a
        // success.
        return BaseResponse.success(orderService.getDoctorMedicalRecords(reqDoctorMedicalRecordsVo));
    }

    /**
    *@comment:医患关系医生端就诊详情
    *@param: reqDoctorMedicalRecordsInfoVo ->就诊详情参数
    *@return: BaseResponse<ResDoctorMedicalRecordsInfoVo> ->就诊详情返回数据
    */
    @DoctorAppTag
    @ApiOperation(value = "医患关系医生端就诊详情")
    @RequestMapping(value = "/getDoctorMedicalRecordsInfo", method = RequestMethod.POST)
    public BaseResponse<ResDoctorMedicalRecordsInfoVo> getDoctorMedicalRecordsInfo(@RequestBody @Validated ReqDoctorMedicalRecordsInfoVo reqDoctorMedicalRecordsInfoVo, BindingResult bindingResult) {
        // Invalid detail requests stop here before the service is consulted.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Unlike the list endpoint above, the service returns the complete BaseResponse, so a
        // not-found or other error is its decision.
        return orderService.getDoctorMedicalRecordsInfo(reqDoctorMedicalRecordsInfoVo);
    }

    /**
    *@comment:根据服务包订单id查询使用记录
    *@param: servicepkgOrderId 服务包订单id
    *@return: BaseResponse<List<OnlineOutPatientUseRecordVo>> 
    */
    @ApiOperation(value = "根据服务包订单id查询使用记录")
    @GetMapping("/getByServicepkgOrderId")
    public BaseResponse<List<OnlineOutPatientUseRecordVo>> getByServicepkgOrderId(@RequestParam("servicepkgOrderId")String servicepkgOrderId) {
        // servicepkgOrderId is a required query parameter; the list of usage records from the
        // service is returned as a success, even when empty.
        List<OnlineOutPatientUseRecordVo> onlineOutPatientUseRecordVoList = orderService.getByServicepkgOrderId(servicepkgOrderId);
        return BaseResponse.success(onlineOutPatientUseRecordVoList);
    }

    /**
     * @param getMedicalRecordReqVo
     * @return 患者端随访患者病历列表
     * @Description 患者端随访患者病历列表
     */
    @ApiOperation(value = "随访病例列表", notes = "随访病例列表")
    @RequestMapping(value = "/getMedicalRecordList", method = RequestMethod.POST)
    public BaseResponse<List<GetMedicalRecordResVo>> getPatientMedicalRecordList(@RequestBody @Validated GetMedicalRecordReqVo getMedicalRecordReqVo, BindingResult bindingResult){
        // Follow-up record list requests are validated first, with the first field message
        // returned on failure.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The response, including any error, is built by the service.
        return orderService.getPatientMedicalRecordList(getMedicalRecordReqVo);
    }


    /**
     * @param getMedicalRecordDetailReqVo
     * @return 随访病例详情
     * @Description 随访病例详情
     */
    @ApiOperation(value = "随访病例详情", notes = "随访病例详情")
    @RequestMapping(value = "/getMedicalRecordDetail", method = RequestMethod.POST)
    public BaseResponse<GetMedicalRecordDetailResVo> getMedicalRecordDetail(@RequestBody @Validated GetMedicalRecordDetailReqVo getMedicalRecordDetailReqVo, BindingResult bindingResult){

        // Same validation gate as the list endpoint, applied to the detail request.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Returned unchanged from the service.
        return orderService.getMedicalRecordDetail(getMedicalRecordDetailReqVo);
    }

    /**
     * @Description 历史病例to航天
     */
    @DoctorAppTag
    @ApiOperation(value = "历史病例to航天")
    @RequestMapping(value = "/medicalRecordsToHT", method = RequestMethod.POST)
    public BaseResponse<List<RegisteredRecordResVo>> medicalRecordsToHT(@RequestBody @Validated HisMedicalsReqVo hisMedicalsReqVo,BindingResult bindingResult){
        // Validated like the other doctor endpoints before any historical records are fetched.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // This is the only endpoint that delegates to offlineMedicalRecordsManage, which builds
        // the whole response.
        return offlineMedicalRecordsManage.medicalRecords(hisMedicalsReqVo);
    }


    /**
     * Returns a card number for the validated GetCardNoReqVo; the service forms the response.
     */
    @ApiOperation(value = "获取病历号")
    @RequestMapping(value = "/getCardNo", method = RequestMethod.POST)
    public BaseResponse<GetCardNoResVoNew> getCardNo(@RequestBody @Validated GetCardNoReqVo getCardNoReqVo,BindingResult bindingResult){

        // Invalid card requests are rejected with the first field error.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Shares its request and response types with getCardNoAndCardId but calls a different
        // service method, so the two can fill GetCardNoResVoNew differently.
        return orderService.getCardNo(getCardNoReqVo);
    }

    /**
     * Registration for an activity, driven by the validated ActivityRegisteredReqVo.
     */
    @ApiOperation(value = "活动挂号", notes = "活动挂号")
    @RequestMapping(value = "/activityRegistered", method = RequestMethod.POST)
    public BaseResponse<String> activityRegistered(@RequestBody @Validated ActivityRegisteredReqVo activityRegisteredReqVo, BindingResult bindingResult)  {
        // Validation errors stop the registration before the service is called.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service decides the outcome and returns the finished BaseResponse<String>.
        return orderService.activityRegistered(activityRegisteredReqVo);
    }

    /**
     * The throws Exception clause lets checked exceptions from the service escape to Spring's
     * error handling instead of becoming an error BaseResponse here.
     */
    @ApiOperation(value = "监管平台订单校验", notes = "监管平台订单校验")
    @RequestMapping(value = "/orderCheckForPlatform", method = RequestMethod.POST)
    public BaseResponse<String> orderCheckForPlatform(@RequestBody @Validated OrderCheckForPlatformReqVo orderCheckForPlatformReqVo, BindingResult bindingResult) throws Exception {
        // As elsewhere, a failed field constraint returns its default message and skips the
        // platform check.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service produces the check result as a complete response.
        return orderService.orderCheckForPlatform(orderCheckForPlatformReqVo);
    }

    /**
     * Uses the same input as getCardNo, but is meant to return both the card number and the card
     * id taken from the card details.
     */
    @ApiOperation(value = "获取卡详情返回的病历号以及id")
    @RequestMapping(value = "/getCardNoAndCardId", method = RequestMethod.POST)
    public BaseResponse<GetCardNoResVoNew> getCardNoAndCardId(@RequestBody @Validated GetCardNoReqVo getCardNoReqVo,BindingResult bindingResult){

        // Invalid requests end here with the first field error message.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The response is built entirely by orderService.getCardNoAndCardId.
        return orderService.getCardNoAndCardId(getCardNoReqVo);
    }
}
