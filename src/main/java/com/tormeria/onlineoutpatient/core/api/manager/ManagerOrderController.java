/*
 * Admin back-office REST endpoints under /manager/order/ for orders, medical records, visit-time
 * extensions, appeals, appointment records, insurance hang-up records, dashboard statistics,
 * anomalous events and Excel exports. Each handler checks the bound request and then hands it to
 * one of three injected services, returning that service's result. Handlers that take a
 * BindingResult return a failed response themselves, while @Valid handlers without one leave
 * failures to Spring's exception handling. The controller holds no state of its own beyond the
 * injected services. Export handlers pass the HttpServletResponse to the service, which writes the
 * file.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.doctoruser.api.pojo.base.vo.AppealDetailVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.UpdateDealDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.AppealAllDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryReviewsByAdmIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.UpdateextendVisitTimeDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AppealDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.PatientAccountReq;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmTime;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryRespVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayUpdateReqVO;
import com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.AppealDetailReqVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import com.tormeria.onlineoutpatient.core.vo.GetAnomalousByIdReqVo;
import com.tormeria.onlineoutpatient.core.vo.GetHospitalListReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderChartReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListNCZKVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsResVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAllScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingResVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportOrderDocResDto;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.GetHangRecordDisposalReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.GetHangRecordDisposalResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.GetHangRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.HangUpItemVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 后台管理接口
 **/
@RestController
@RequestMapping("/manager/order/")
@Api(tags = "订单后台管理")
public class ManagerOrderController {


    /**
     * Backs most endpoints here: order lists and details, appeals, exports, statistics, hospital
     * lookup and anomalous events.
     */
    @Autowired
    private ManagerOrderService managerOrderService;
    /**
     * Used only by the time-delay endpoints and the two web appointment-record endpoints.
     */
    @Autowired
    private AdmissionService admissionService;

    /**
     * Used only by the two insurance hang-up endpoints, which build a fresh request object before
     * calling it.
     */
    @Autowired
    private HisTemplateService hisTemplateService;

    /**
     * Returns the service's ResultData unchanged, so the payload and any business error come from
     * the service.
     */
    @ApiOperation(value = "通过订单ID查询病历信息", notes = "后台管理")
    @PostMapping("queryRecordByOrderId")
    public ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(@RequestBody @Validated QueryRecordByOrderIdDTO dto, BindingResult bindingResult) {
        // When validation fails, only the default message of the first field error is returned and
        // the service is not called. A request with three invalid fields gets one message back.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryRecordByOrderId(dto);
    }

    /**
     * The paged result comes from the service's PageUtil. Paging and filter fields are read from
     * the request body there, not here.
     */
    @ApiOperation(value = "订单列表,搜索、筛选", notes = "后台管理")
    @PostMapping("queryOrderInfo")
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(@RequestBody @Validated RequestManageOrderListVo vo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryOrderInfo(vo);
    }

    /**
     * The order id arrives in the JSON body rather than the path, like the other lookups in this
     * controller.
     */
    @ApiOperation(value = "通过订单id查询订单详情", notes = "后台管理")
    @PostMapping("queryOrderdetails")
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(@RequestBody @Validated QueryOrderdetailsDTO dto, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());

        }
        return managerOrderService.queryOrderDetails(dto);
    }

    /**
     * Takes the same DTO type as the review lookup and returns the visit's start and end times
     * from the service.
     */
    @ApiOperation(value = "通过订单id查询就诊开始时间和结束时间", notes = "后台管理")
    @PostMapping("queryAdmStartAndEndTime")
    public ResultData<PatientAdmTime> queryAdmStartAndEndTime(@RequestBody @Validated QueryReviewsByAdmIdDTO dto, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());

        }
        return managerOrderService.queryAdmStartAndEndTime(dto);
    }

    /**
     * No range check happens in this method. Once field validation passes, the DTO goes straight
     * to the service.
     */
    @PostMapping("extendVisitTime")
    @ApiOperation(value = "延时就诊时间接口/增加条数", notes = "至多延长24小时")
    public ResultData<String> extendVisitTime(@RequestBody @Validated UpdateextendVisitTimeDTO dto, BindingResult bindingResult) {

        // This typed instance exists only to build the error reply. The success path returns the
        // service's own ResultData instead.
        ResultData<String> resultData = new ResultData<>();
        if (bindingResult.hasErrors()) {
            return resultData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.extendVisitTime(dto);
    }

    /**
     * @param param
     * @return
     * @description: 接诊时长延时
     * 及增加消息条数
     */
    @RequestMapping(value = "timeDelay", method = RequestMethod.POST)
    @ApiOperation(value = "延时", notes = "延时")
    public BaseResponse<String> timeDelay(@RequestBody @Validated TimeDelayUpdateReqVO param, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Rejects the request only when both increments are zero. With msgIncrease 0 and
        // timeIncrease 30 it passes, so one kind of extension may be requested alone.
        if (param.getMsgIncrease() == 0 && param.getTimeIncrease() == 0) {
            return BaseResponse.error("消息条数与时间不可同时为0");
        }
        // This endpoint answers with BaseResponse, while extendVisitTime uses ResultData, so
        // clients must expect either wrapper depending on the path.
        return admissionService.timeDelayUpdate(param);
    }

    /**
     * Query counterpart of timeDelay, answered by the same admission service after the same
     * validation step.
     */
    @RequestMapping(value = "/timeDelayQuery", method = RequestMethod.POST)
    @ApiOperation(value = "延时查询请求", notes = "延时查询请求")
    public BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(@RequestBody @Validated TimeDelayQueryReqVO param, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.timeDelayQuery(param);
    }

    /**
     * The patient's account in the request body is used to look up the patient's name.
     */
    @ApiOperation(value = "通过患者账号查询患者姓名", notes = "后台管理")
    @PostMapping("selectPatientNameByPhone")
    public ResultData<PatientInfoRes> selectPatientNameByPhone(@RequestBody @Validated PatientAccountReq req, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.selectPatientNameByPhone(req);
    }

    /**
     * After validation the appeal search goes to the service, which returns a BaseResponse holding
     * a raw Map.
     */
    @ApiOperation(value = "查询申诉列表", notes = "后台管理")
    @PostMapping("queryAppealInfo")
    public BaseResponse<Map> queryAppealInfo(@RequestBody @Validated AppealAllDTO appealAllDTO, BindingResult bindingResult, HttpServletRequest request) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryAppealInfos(appealAllDTO);
    }
    /**
     * Validates the appeal request, then lets the service create the appeal and send the IM push.
     */
    @PostMapping("/initiateAppealPushIM")
    @ApiOperation("发起申诉 im消息推送")
    public BaseResponse initiateAppeal(@RequestBody @Validated AppealDetailReqVo appealDetailDTO, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());

        }
        return managerOrderService.initiateAppeal(appealDetailDTO);
    }
    /**
     * 处理完成
     *
     * @param updateDealDTO
     * @return ResultData
     */
    @PostMapping("/appealCompleta")
    @ApiOperation("申诉处理完成")
    public ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The DTO goes to the service, which marks the appeal as handled and returns a ResultData.
        return managerOrderService.appealCompleta(updateDealDTO);
    }
    /**
     * Appeal details are read by the AppealDetailDTO from the shared doctor-user API package, and
     * the reply is this module's AppealDetailsVO.
     */
    @ApiOperation(value = "申诉详细", notes = "后台管理")
    @PostMapping("/queryAppealDetail")
    public ResultData<AppealDetailsVO> queryAppealDetailInfo(@RequestBody @Validated AppealDetailDTO appealDetailDTO, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryAppealDetail(appealDetailDTO);
    }

    /**
     * web端预约列表
     *
     * @param reqMgrWebScheduleAdmissionVo
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "网络预约记录", notes = "后台管理")
    @PostMapping("/getMgrWebScheduleAdmission")
    public BaseResponse<ResMgrWebAllScheduleAdmissionVo> getMgrWebScheduleAdmission(@RequestBody @Valid ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Unlike most handlers, the service returns a bare value here, so the controller wraps it
        // in BaseResponse.success itself.
        return BaseResponse.success(admissionService.getMgrWebScheduleAdmission(reqMgrWebScheduleAdmissionVo));
    }


    /**
     * web端获取预约记录详情
     *
     * @param reqMgrWebAdmissionDetailInfoVo
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "网络预约记录详情", notes = "后台管理")
    @PostMapping("/getMgrWebScheduleAdmissionDetailInfo")
    public BaseResponse<ResMgrWebAdmissionDetailInfoVo> getWebRecordDetailInfo(@RequestBody @Valid ReqMgrWebAdmissionDetailInfoVo reqMgrWebAdmissionDetailInfoVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Wraps the service's detail object the same way as the list endpoint above.
        return BaseResponse.success(admissionService.getMgrWebAdmissionDetailInfo(reqMgrWebAdmissionDetailInfoVo));
    }

    @ApiOperation("订单导出Excel")
    @RequestMapping(value = "/exportOrderExcelByIds", method = RequestMethod.GET)
    public BaseResponse exportOrderExcelByIds(RequestManageOrderListVo vo, HttpServletResponse response) {
        // The service streams the spreadsheet into the servlet response. The BaseResponse returned
        // afterwards is built only once the export call comes back without throwing.
        managerOrderService.exportOrderExcelByIds(vo, response);
        return BaseResponse.success();
    }

    /**
     * Returns void, so Spring writes no body of its own and the service alone controls the
     * response output.
     */
    @ApiOperation("订单导出Excel 众康")
    @RequestMapping(value = "/exportOrderExcelNCZK", method = RequestMethod.POST)
    public void exportOrderExcelNCZK(@RequestBody RequestManageOrderListNCZKVo vo, HttpServletResponse response) {
        managerOrderService.exportOrderExcelNCZK(vo, response);
    }

    @ApiOperation("用数据权限,获取具体医院列表")
    @RequestMapping(value = "/getHospitalListByKey", method = RequestMethod.POST)
    public BaseResponse<?> getHospitalListByKey(@RequestBody @Valid GetHospitalListReqVo getHospitalListReqVo, HttpServletRequest request) {
        // The caller's identity comes from the userId request header. getHeader returns null when
        // the header is absent, and that null is passed on as is.
        return managerOrderService.getHospitalListByKey(request.getHeader("userId"), getHospitalListReqVo);
    }

    /**
     * Looks up whether an appeal already exists for the given detail DTO and returns its detail VO
     * from the service.
     */
    @ApiOperation(value = "是否申诉过", notes = "是否申诉过")
    @PostMapping("/checkAppeal")
    public BaseResponse<AppealDetailVO> checkAppeal(@RequestBody @Validated AppealDetailDTO appealDetailDTO, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.checkAppeal(appealDetailDTO);
    }

    @ApiOperation("医保挂起查询")
    @PostMapping("/getHangRecord")
    public BaseResponse<HangUpItemVo> getHangRecord(@RequestBody  GetHangRecordReqVo hangRecordReqVo) {
        // Only the card number is copied into a new request object, so any other fields in the
        // posted body never reach the service.
        GetHangRecordReqVo getHangRecordReqVo =new GetHangRecordReqVo();
        getHangRecordReqVo.setCardNO(hangRecordReqVo.getCardNO());
        // No validation or null check on the result. Whatever the service returns is wrapped as a
        // success.
        HangUpItemVo hangRecord=hisTemplateService.getHangRecord(getHangRecordReqVo);
        return BaseResponse.success(hangRecord);
    }
    @ApiOperation("医保挂起处置")
    @PostMapping("/getHangRecordDisposal")
    public BaseResponse<GetHangRecordDisposalResVo> getHangRecordDisposal(@RequestBody  GetHangRecordDisposalReqVo hangRecordDisposalReqVo) {
        GetHangRecordDisposalReqVo getHangRecordDisposalReqVo =new GetHangRecordDisposalReqVo();
        // Spring's BeanUtils copies every readable property with a matching writable property onto
        // the fresh object. The copy is shallow, so nested objects are shared with the incoming
        // body.
        BeanUtils.copyProperties(hangRecordDisposalReqVo,getHangRecordDisposalReqVo);
        GetHangRecordDisposalResVo hangRecordDisposal=hisTemplateService.getHangRecordDisposal(getHangRecordDisposalReqVo);
        return BaseResponse.success(hangRecordDisposal);
    }

    /**
     * patientId is a required query parameter by default, and a request without it is rejected by
     * Spring with a 400 before this method runs.
     */
    @ApiOperation("获取患者订单列表")
    @GetMapping("/getOrderListBypatientId")
    public BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(@RequestParam String patientId) {
        return managerOrderService.getOrderListBypatientId(patientId);
    }


    @ApiOperation("管理端数据统计")
    @PostMapping("/getOrderList")
    public BaseResponse<List<OrderListForCountResVo>> getOrderList(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo) {
        return managerOrderService.getOrderList(orderListForCountReqVo);
    }

    /**
     * The month, week and day chart endpoints take the same request type and differ only in which
     * service method groups the data.
     */
    @ApiOperation("管理端数据图表月粒度展示")
    @PostMapping("/getOrderChartMonth")
    public BaseResponse<ReceptionCompletionVO> getOrderChartMonth(@RequestBody @Valid OrderChartReqVo orderChartReqVo) {
        return managerOrderService.getOrderChartMonth(orderChartReqVo);
    }

    @ApiOperation("管理端数据图表周粒度展示")
    @PostMapping("/getOrderChartWeek")
    public BaseResponse<ReceptionCompletionVO> getOrderChartWeek(@RequestBody @Valid OrderChartReqVo orderChartReqVo) {
        return managerOrderService.getOrderChartWeek(orderChartReqVo);
    }

    @ApiOperation("管理端数据图表日粒度展示")
    @PostMapping("/getOrderChartDay")
    public BaseResponse<ReceptionCompletionVO> getOrderChartDay(@RequestBody @Valid OrderChartReqVo orderChartReqVo) {
        return managerOrderService.getOrderChartDay(orderChartReqVo);
    }

    /**
     * Shares the OrderListForCountReqVo filter used by the statistics, ranking and export
     * endpoints.
     */
    @ApiOperation("管理端复诊接诊时长、总接诊率、订单完成率数据接口")
    @PostMapping("/midOrderMapInfo")
    public BaseResponse<List<OrderListForPercentageResVo>> midOrderMapInfo(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo) {
        return managerOrderService.midOrderMapInfo(orderListForCountReqVo);
    }

    //管理端数据下载，按总量导出
    @ApiOperation("管理端数据下载，按总量导出")
    @PostMapping("/exportOrderList")
    public BaseResponse<ExportOrderResDto> exportOrderList(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo) {
        // Returns the export data as a JSON payload inside BaseResponse rather than writing a
        // file.
        return managerOrderService.exportOrderList(orderListForCountReqVo);
    }

    @ApiOperation("科室接诊排行导出")
    @PostMapping("/deptReceiveRankingExport")
    public void deptReceiveRankingExport(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response) {
        // Writes the department ranking file straight into the response, and the method returns
        // nothing.
        managerOrderService.deptReceiveRankingExport(orderListForCountReqVo,response);
    }

    //管理端数据下载，按医生导出
    @ApiOperation("管理端数据下载，按医生导出")
    @PostMapping("/exportOrderListDoc")
    public BaseResponse<List<ExportOrderDocResDto>> exportOrderListDoc(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo) {
        // Per-doctor counterpart of exportOrderList, returned as a list of rows in JSON.
        return managerOrderService.exportOrderDocList(orderListForCountReqVo);
    }

    @ApiOperation("医生数据排行接口")
    @PostMapping("/docDataRanking")
    public BaseResponse<DocDeptDateRankingResVO> docDataRanking(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo) {
        // Returns ranking data as JSON. The matching file export is docDataRankingExport below.
        return managerOrderService.docDataRanking(orderListForCountReqVo);
    }
    @ApiOperation("医生数据排行导出")
    @PostMapping("/docDataRankingExport")
    public void docDataRankingExport(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response) {
        // Same filter as docDataRanking, but the service writes the result into the servlet
        // response instead of returning it.
        managerOrderService.docDataRankingExport(orderListForCountReqVo,response);
    }


    @ApiOperation("科室接诊排行接口")
    @PostMapping("/deptReceiveRanking")
    public BaseResponse<DocDeptDateRankingResVO> deptReceiveRanking(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo) {
        // Department ranking as JSON. deptReceiveRankingExport above produces the file form from
        // the same request type.
        return managerOrderService.deptReceiveRanking(orderListForCountReqVo);
    }



    @ApiOperation("异常事件保存")
    @PostMapping("/saveAnomalousEvent")
    public BaseResponse<String> saveAnomalousEvent(@RequestBody AnomalousEventEntity anomalousEventEntity) {
        // The persistence entity is bound straight from the request body with no validation
        // annotation, so every posted field reaches the service.
        return managerOrderService.saveAnomalousEvent(anomalousEventEntity);
    }

    @ApiOperation("查看异常事件详情")
    @PostMapping("/getAnomalousById")
    public BaseResponse<AnomalousEventEntity> getAnomalousById(@RequestBody @Valid GetAnomalousByIdReqVo getAnomalousByIdReqVo,BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Validation errors are reported as one message, as in the order endpoints, before the id
        // lookup runs.
        return managerOrderService.getAnomalousById(getAnomalousByIdReqVo);
    }

    @ApiOperation("接诊率、完成率接口")
    @PostMapping("/receptionAndCompletionRate")
    public BaseResponse<ReceptionCompletionVO> receptionAndCompletionRate(@RequestBody @Valid OrderListForCountReqVo orderChartReqVo) {
        // Takes the count request type even though the parameter is named like the chart request.
        return managerOrderService.receptionAndCompletionRate(orderChartReqVo);
    }

    @ApiOperation(value = "查询药商维度数据统计", notes = "后台管理")
    @PostMapping("queryPharmacistDataOrderStatistics")
    public BaseResponse<PageUtil<RequestPharOrderStatisticsResVo>> queryPharmacistDataOrderStatistics(@RequestBody @Validated RequestPharOrderStatisticsReqVo vo, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            BaseResponse r = new BaseResponse();
            return BaseResponse.error( bindingResult.getFieldError().getDefaultMessage());
        }
        // The statistics query runs only after validation passes. Paging comes back in PageUtil.
        return managerOrderService.queryPharmacistDataOrderStatistics(vo);
    }


    @ApiOperation("导出药商维度Excel")
    @RequestMapping(value = "/exportPharOrderStatisticsExcelNCZK", method = RequestMethod.POST)
    public void exportOrderExcelNCZK(@RequestBody RequestPharOrderStatisticsReqVo vo, HttpServletResponse response) {
        // Shares its Java name with the two other exportOrderExcelNCZK methods. Overloading on the
        // parameter type keeps them apart, and each has its own URL.
        managerOrderService.exportPharOrderStatisticsExcelNCZK(vo, response);
    }



    @ApiOperation(value = "查询药店维度数据统计", notes = "后台管理")
    @PostMapping("querySotreDataOrderStatistics")
    public BaseResponse<PageUtil<RequestStoreOrderStatisticsResVo>> queryStoreDataOrderStatistics(@RequestBody @Validated RequestStoreOrderStatisticsReqVo vo, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            BaseResponse r = new BaseResponse();
            return BaseResponse.error( bindingResult.getFieldError().getDefaultMessage());
        }
        // The handler method is spelled Store, but its URL path keeps the spelling
        // querySotreDataOrderStatistics, which is what clients must call.
        return managerOrderService.queryStoreDataOrderStatistics(vo);
    }


    @ApiOperation("导出药店维度Excel")
    @RequestMapping(value = "/exportStoreOrderStatisticsExcelNCZK", method = RequestMethod.POST)
    public void exportOrderExcelNCZK(@RequestBody RequestStoreOrderStatisticsReqVo vo, HttpServletResponse response) {
        // Third overload of exportOrderExcelNCZK. Its store-statistics request type selects it,
        // and it writes the Excel file into the response.
        managerOrderService.exportStoreOrderStatisticsExcelNCZK(vo, response);
    }


}
