/*
 * Serves the back-office HTTP endpoints under /manager/order/ for orders, medical records,
 * visit-time extension, appeals, web appointment records, medical-insurance hang-up records,
 * statistics charts, rankings, exports and anomalous events. Each handler forwards its bound
 * request to one of three injected services and returns that service's result. Many handlers take
 * a BindingResult right after a validated body. When binding or validation failed, they return an
 * error built from the first field error's default message and never call the service. Handlers
 * with @Valid but no BindingResult let Spring reject an invalid body before the method runs, and
 * export handlers pass the servlet response to the service so it can write the file.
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
 * 订单管理系统控制层
 * @Title: ManagerOrderController
 */
@RestController
@RequestMapping("/manager/order/")
@Api(tags = "订单后台管理")
public class ManagerOrderController {
    /**
     * Backs most endpoints: order queries, medical records, appeals, patient lookup, statistics,
     * rankings, exports and anomalous events.
     */
    @Autowired
    private ManagerOrderService managerOrderService;
    /**
     * Used for the time-delay update and query and for the web appointment record list and detail.
     */
    @Autowired
    private AdmissionService admissionService;
    /**
     * Used only by the two medical-insurance hang-up endpoints, which query and dispose records
     * held in the hospital system.
     */
    @Autowired
    private HisTemplateService hisTemplateService;

    @ApiOperation(value = "通过订单ID查询病历信息", notes = "后台管理")
    @PostMapping("queryRecordByOrderId")
    public ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(@RequestBody @Validated QueryRecordByOrderIdDTO dto, BindingResult bindingResult){
        // Because a BindingResult parameter follows the validated body, Spring does not throw on
        // constraint violations. It records them here, so this check is what stops an invalid
        // request from reaching the service.
        if (bindingResult.hasErrors()) {
            // A raw ResultData is used so the error result can be returned as the method's
            // parameterized type. getFieldError() yields the first field error, so only one
            // message reaches the client even when several fields fail.
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // On the success path the service's ResultData is returned unchanged, including any error
        // status the service sets itself.
        return managerOrderService.queryRecordByOrderId(dto);
    }

    @ApiOperation(value = "订单列表,搜索、筛选", notes = "后台管理")
    @PostMapping("queryOrderInfo")
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(@RequestBody @Validated RequestManageOrderListVo vo, BindingResult bindingResult) {
        // Same guard as above, applied to the paging and filter request for the order list.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryOrderInfo(vo);
    }

    @ApiOperation(value = "通过订单id查询订单详情", notes = "后台管理")
    @PostMapping("queryOrderdetails")
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(@RequestBody @Validated QueryOrderdetailsDTO dto, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Returns the service's order-detail result as-is; the controller adds no lookup or null
        // handling of its own.
        return managerOrderService.queryOrderDetails(dto);
    }

    @ApiOperation(value = "通过订单id查询就诊开始时间和结束时间", notes = "后台管理")
    @PostMapping("queryAdmStartAndEndTime")
    public ResultData<PatientAdmTime> queryAdmStartAndEndTime(@RequestBody @Validated QueryReviewsByAdmIdDTO dto,BindingResult bindingResult) {
        // The request type for this lookup is QueryReviewsByAdmIdDTO, not an order DTO, so the
        // service decides which identifier it uses to find the visit start and end times.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryAdmStartAndEndTime(dto);
    }

    @PostMapping("extendVisitTime")
    @ApiOperation(value = "延时就诊时间接口/增加条数",notes = "至多延长24小时")
    public ResultData<String> extendVisitTime(@RequestBody @Validated UpdateextendVisitTimeDTO dto,BindingResult bindingResult){
        // A typed ResultData<String> is created here, so the error branch needs no raw type,
        // unlike the sibling handlers.
        ResultData<String> resultData = new ResultData<>();
        if (bindingResult.hasErrors()) {
            return resultData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Any cap on the extension length is not checked in this method; the whole rule is left to
        // the service.
        return  managerOrderService.extendVisitTime(dto);
    }

    @RequestMapping(value = "timeDelay",method = RequestMethod.POST)
    @ApiOperation(value = "延时", notes = "延时")
    public BaseResponse<String> timeDelay(@RequestBody @Validated TimeDelayUpdateReqVO param,BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Per-field constraints are checked first. After that, this cross-field rule rejects a
        // request that adds nothing. For example, msgIncrease 0 with timeIncrease 30 passes, while
        // 0 with 0 returns the error.
        if (param.getMsgIncrease()==0 && param.getTimeIncrease()==0){
            return BaseResponse.error("消息条数与时间不可同时为0");
        }
        // Only requests that change the message count, the time, or both reach the admission
        // service.
        return admissionService.timeDelayUpdate(param);
    }


    /**
     * The leading slash is merged with the class-level "/manager/order/" path, so this resolves to
     * /manager/order/timeDelayQuery like the other routes.
     */
    @RequestMapping(value = "/timeDelayQuery",method = RequestMethod.POST)
    @ApiOperation(value = "延时查询请求", notes = "延时查询请求")
    public  BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(@RequestBody @Validated TimeDelayQueryReqVO param,BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.timeDelayQuery(param);
    }

    @ApiOperation(value = "通过患者账号查询患者姓名", notes = "后台管理")
    @PostMapping("selectPatientNameByPhone")
    public ResultData<PatientInfoRes> selectPatientNameByPhone(@RequestBody @Validated PatientAccountReq req,BindingResult bindingResult) {
        // Validation failure stops the lookup before the service is called; otherwise the patient
        // name is resolved from the account given in the request.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.selectPatientNameByPhone(req);
    }
    @ApiOperation(value = "查询申诉列表",  notes = "后台管理")
    @PostMapping("queryAppealInfo")
    public BaseResponse<Map> queryAppealInfo(@RequestBody @Validated AppealAllDTO appealAllDTO,BindingResult bindingResult,HttpServletRequest request){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The appeal list comes back as an untyped Map inside BaseResponse, so its keys are
        // defined entirely by the service.
        return managerOrderService.queryAppealInfos(appealAllDTO);
    }

    @PostMapping(value = "/initiateAppealPushIM")
    @ApiOperation("发起申诉 im消息推送")
    public BaseResponse initiateAppeal(@RequestBody @Validated AppealDetailReqVo appealDetailDTO, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Validated appeal details go to the service, which starts the appeal and pushes the IM
        // message.
        return  managerOrderService.initiateAppeal(appealDetailDTO);
    }

    @PostMapping(value = "/appealCompleta")
    @ApiOperation("申诉处理完成")
    public ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Marks the appeal as handled through the service. The check above returns the first
        // recorded binding error if one exists.
        return managerOrderService.appealCompleta(updateDealDTO);
    }

    @ApiOperation(value = "申诉详细",  notes = "后台管理")
    @PostMapping(value = "/queryAppealDetail")
    public ResultData<AppealDetailsVO> queryAppealDetailInfo(@RequestBody @Validated AppealDetailDTO appealDetailDTO,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Uses the AppealDetailDTO type from the doctor-user API package as its request body, the
        // same type checkAppeal accepts.
        return  managerOrderService.queryAppealDetail(appealDetailDTO);
    }

    /**
     * 查询网络预约记录列表
     */
    @ApiOperation(value = "网络预约记录", notes = "后台管理")
    @PostMapping(value = "/getMgrWebScheduleAdmission")
    public BaseResponse<ResMgrWebAllScheduleAdmissionVo> getMgrWebScheduleAdmission(@RequestBody @Valid ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo,
                                                                            BindingResult bindingResult) {
        // The record list uses @Valid rather than @Validated, but the BindingResult check behaves
        // the same way.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Here the service returns a bare payload, and the controller wraps it with
        // BaseResponse.success. The service therefore does not signal errors through the response
        // object.
        return BaseResponse.success(admissionService.getMgrWebScheduleAdmission(reqMgrWebScheduleAdmissionVo));
    }

    /**
     * 网络预约记录详细信息
     */
    @ApiOperation(value = "网络预约记录详情", notes = "后台管理")
    @PostMapping(value = "/getMgrWebScheduleAdmissionDetailInfo")
    public BaseResponse<ResMgrWebAdmissionDetailInfoVo> getWebRecordDetailInfo(@RequestBody @Valid ReqMgrWebAdmissionDetailInfoVo reqMgrWebAdmissionDetailInfoVo, BindingResult bindingResult){

        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Same wrapping as the list endpoint: the detail object from the service becomes the
        // success payload.
        return BaseResponse.success(admissionService.getMgrWebAdmissionDetailInfo(reqMgrWebAdmissionDetailInfoVo));
    }

    @ApiOperation(value = "订单导出Excel")
    @RequestMapping(value = "/exportOrderExcelByIds", method = RequestMethod.GET)
    public BaseResponse exportOrderExcelByIds(RequestManageOrderListVo vo, HttpServletResponse response) {
        managerOrderService.exportOrderExcelByIds(vo, response);
        // The success response is returned after the service has already written to the servlet
        // response.
        return BaseResponse.success();
    }

    @ApiOperation(value = "订单导出Excel 示例机构")
    @RequestMapping(value = "/exportOrderExcelNCZK", method = RequestMethod.POST)
    public BaseResponse exportOrderExcelNCZK(@RequestBody RequestManageOrderListNCZKVo vo, HttpServletResponse response) {
        managerOrderService.exportOrderExcelNCZK(vo, response);
        return BaseResponse.success();
    }


    @ApiOperation(value = "用数据权限,获取具体医院列表")
    @RequestMapping(value = "/getHospitalListByKey", method = RequestMethod.POST)
    public BaseResponse<?> getHospitalListByKey(@RequestBody @Valid GetHospitalListReqVo getHospitalListReqVo,
                                                HttpServletRequest request) {
        // The caller's identity comes from the "userId" request header. If that header is absent,
        // getHeader returns null and the null is passed on to the service with the request body.
        return managerOrderService.getHospitalListByKey(request.getHeader("userId"),getHospitalListReqVo);
    }

    @ApiOperation(value = "是否申诉过", notes = "是否申诉过")
    @PostMapping(value = "/checkAppeal")
    public BaseResponse<AppealDetailVO> checkAppeal(@RequestBody @Validated AppealDetailDTO appealDetailDTO,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return  managerOrderService.checkAppeal(appealDetailDTO);
    }
    /**
     * 查询医保挂起请求
     */
    @ApiOperation("医保挂起查询")
    @PostMapping(value = "/getHangRecord")
    public BaseResponse<HangUpItemVo> getHangRecord(@RequestBody GetHangRecordReqVo  hangRecordReqVo ){
        // A fresh request object is built and only cardNO is copied into it, so any other fields
        // in the client's body are not forwarded to the hospital system.
        GetHangRecordReqVo getHangRecordReqVo=new GetHangRecordReqVo();
        getHangRecordReqVo.setCardNO(hangRecordReqVo.getCardNO());
        // The hang-up item from the hospital system is wrapped as a success payload without any
        // check in this method.
        HangUpItemVo resVo=hisTemplateService.getHangRecord(getHangRecordReqVo);
        return BaseResponse.success(resVo);
    }

    /**
     * 处置医保挂起请求
     */
    @ApiOperation("医保挂起处置")
    @PostMapping(value = "/getHangRecordDisposal")
    public BaseResponse<GetHangRecordDisposalResVo> getHangRecordDisposal(@RequestBody GetHangRecordDisposalReqVo  hangRecordDisposalReqVo ){
        // Unlike the query endpoint, every matching property is copied here.
        // BeanUtils.copyProperties transfers each readable source property to the writable target
        // property of the same name.
        GetHangRecordDisposalReqVo getHangRecordDisposalReqVo=new GetHangRecordDisposalReqVo();
        BeanUtils.copyProperties(hangRecordDisposalReqVo,getHangRecordDisposalReqVo);
        GetHangRecordDisposalResVo resVo=hisTemplateService.getHangRecordDisposal(getHangRecordDisposalReqVo);
        return BaseResponse.success(resVo);
    }


    @ApiOperation("获取患者订单列表")
    @GetMapping("/getOrderListBypatientId")
    public BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(@RequestParam String patientId){
        return managerOrderService.getOrderListBypatientId(patientId);
    }



    @ApiOperation("管理端数据统计")
    @PostMapping("/getOrderList")
    public BaseResponse<List<OrderListForCountResVo>> getOrderList(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo){
        return managerOrderService.getOrderList(orderListForCountReqVo);
    }

    @ApiOperation("管理端数据图表月粒度展示")
    @PostMapping("/getOrderChartMonth")
    public BaseResponse<ReceptionCompletionVO>  getOrderChartMonth(@RequestBody @Valid OrderChartReqVo orderChartReqVo){
        return managerOrderService.getOrderChartMonth(orderChartReqVo);
    }

    @ApiOperation("管理端数据图表周粒度展示")
    @PostMapping("/getOrderChartWeek")
    public BaseResponse<ReceptionCompletionVO>  getOrderChartWeek(@RequestBody @Valid OrderChartReqVo orderChartReqVo){
        return managerOrderService.getOrderChartWeek(orderChartReqVo);
    }

    @ApiOperation("管理端数据图表日粒度展示")
    @PostMapping("/getOrderChartDay")
    public BaseResponse<ReceptionCompletionVO>  getOrderChartDay(@RequestBody @Valid OrderChartReqVo orderChartReqVo){
        return managerOrderService.getOrderChartDay(orderChartReqVo);
    }

    @ApiOperation("管理端复诊接诊时长、总接诊率、订单完成率数据接口")
    @PostMapping("/midOrderMapInfo")
    public BaseResponse<List<OrderListForPercentageResVo>>  midOrderMapInfo(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo){
        // Uses the same request type as the count statistics, and the service computes follow-up
        // visit duration, total reception rate and order completion rate.
        return managerOrderService.midOrderMapInfo(orderListForCountReqVo);
    }


    @ApiOperation("管理端数据下载，按总量导出")
    @PostMapping("/exportOrderList")
    public BaseResponse<ExportOrderResDto>  exportOrderList(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo){
        // Returns the export data as a BaseResponse payload instead of streaming a file, unlike
        // the ranking export endpoints.
        return managerOrderService.exportOrderList(orderListForCountReqVo);
    }

    @ApiOperation("科室接诊排行导出")
    @PostMapping("/deptReceiveRankingExport")
    public void  deptReceiveRankingExport(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo,
                                                                               HttpServletResponse response){
        managerOrderService.deptReceiveRankingExport(orderListForCountReqVo,response);
    }

    @ApiOperation("管理端数据下载，按医生导出")
    @PostMapping("/exportOrderListDoc")
    public BaseResponse<List<ExportOrderDocResDto>>  exportOrderListDoc(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo){
        // Per-doctor export returns a list of rows in BaseResponse, the counterpart of the
        // total-volume export above.
        return managerOrderService.exportOrderDocList(orderListForCountReqVo);
    }

    @ApiOperation("医生数据排行接口")
    @PostMapping("/docDataRanking")
    public BaseResponse<DocDeptDateRankingResVO>  docDataRanking(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo){
        // The doctor ranking and the department ranking both return DocDeptDateRankingResVO and
        // are built by separate service methods.
        return managerOrderService.docDataRanking(orderListForCountReqVo);
    }

    @ApiOperation("医生数据排行导出")
    @PostMapping("/docDataRankingExport")
    public void  docDataRankingExport(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response){
        managerOrderService.docDataRankingExport(orderListForCountReqVo,response);
    }

    @ApiOperation("科室接诊排行接口")
    @PostMapping("/deptReceiveRanking")
    public BaseResponse<DocDeptDateRankingResVO>  deptReceiveRanking(@RequestBody @Valid OrderListForCountReqVo orderListForCountReqVo){
        return managerOrderService.deptReceiveRanking(orderListForCountReqVo);
    }

    @ApiOperation("异常事件保存")
    @PostMapping("/saveAnomalousEvent")
    public BaseResponse<String>  saveAnomalousEvent(@RequestBody AnomalousEventEntity anomalousEventEntity){
        return managerOrderService.saveAnomalousEvent(anomalousEventEntity);
    }

    @ApiOperation("查看异常事件详情")
    @PostMapping("/getAnomalousById")
    public BaseResponse<AnomalousEventEntity>  getAnomalousById(@RequestBody @Valid  GetAnomalousByIdReqVo getAnomalousByIdReqVo,BindingResult bindingResult) {
        // Only this anomalous-event endpoint validates with a BindingResult, so a bad id returns
        // the first field error instead of raising an exception.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.getAnomalousById(getAnomalousByIdReqVo);
    }

    @ApiOperation("接诊率、完成率接口")
    @PostMapping("/receptionAndCompletionRate")
    public BaseResponse<ReceptionCompletionVO>  receptionAndCompletionRate(@RequestBody @Valid OrderListForCountReqVo orderChartReqVo){
        return managerOrderService.receptionAndCompletionRate(orderChartReqVo);
    }



}
