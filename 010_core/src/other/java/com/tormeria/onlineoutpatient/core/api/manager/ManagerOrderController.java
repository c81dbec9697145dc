/*
 * Serves the back-office order endpoints under /manager/order/: medical records, reviews, order
 * lists and details, visit times, patient lookup, appeals, hospital lists, an Excel export and
 * order assignment. Handlers hold no state of their own and hand each request to
 * ManagerOrderService, except review status updates, which go to InquiryReviewsService. Most POST
 * handlers take a JSON body checked against its validation constraints, stop with the first field
 * error's message if any fail, and otherwise return the service's response unchanged. The
 * order-list and appeal-list queries take the caller's identity from the userId request header,
 * not from the body.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.UpdateDealDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.AppealAllDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryReviewsByAdmIdDTO;
import com.tormeria.onlineoutpatient.common.dto.reviews.UpdateReviewsVo;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AppealDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.PatientAccountReq;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmTime;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.common.vo.QueryReviewsByAdmIdVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.InquiryReviewsService;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.AssignOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerOrderVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * 后台管理-订单
 */
@RestController
@RequestMapping("/manager/order/")
@Api(tags = "订单后台管理")
public class ManagerOrderController {
    /**
     * Only getHospitalListByKey writes to this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderController.class);
    /**
     * Backs almost every endpoint here, including queries, appeal handling, the export data and
     * order assignment.
     */
    @Autowired
    private ManagerOrderService managerOrderService;
    /**
     * In this controller it is used only by updateReviews.
     */
    @Autowired
    private InquiryReviewsService reviewsService;
    @Autowired
    private AdmissionService admissionService;
    /**
     * 通过订单ID查询病历信息-后台管理
     *
     * @param dto           订单id
     * @param bindingResult
     * @return 病历信息
     */
    @ApiOperation(value = "通过订单ID查询病历信息", notes = "后台管理")
    @PostMapping("queryRecordByOrderId")
    public ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(@RequestBody @Validated QueryRecordByOrderIdDTO dto,
                                                                   BindingResult bindingResult) {
        // Because a BindingResult parameter follows the @Validated body, Spring reports constraint
        // violations here instead of throwing, so this check is the only gate: the first field
        // error's default message becomes the error result and the service is never called. The
        // handlers below repeat the same pattern.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryRecordByOrderId(dto);
    }

    /**
     * 通过就诊id查询评价
     *
     * @param dto
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "通过就诊id查询就诊评价", notes = "后台管理")
    @PostMapping("queryReviewsByAdmId")
    public ResultData<QueryReviewsByAdmIdVo> queryReviewsByAdmId(@RequestBody @Validated QueryReviewsByAdmIdDTO dto,
                                                                 BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryReviewsByAdmId(dto);
    }

    /**
     * 订单列表,搜索、筛选
     *
     * @param dto
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "订单列表,搜索、筛选", notes = "后台管理")
    @PostMapping("queryOrderInfo")
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(@RequestBody @Validated QueryOrderInfoDTO dto,
                                                                BindingResult bindingResult, HttpServletRequest request) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The header value replaces any userId sent in the JSON body, so the service scopes the
        // list by the header and not by client-supplied data.
        dto.setUserId(request.getHeader("userId"));
        return managerOrderService.queryOrderInfo(dto);
    }

    /**
     * 通过订单id查询订单详情
     *
     * @param dto
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "通过订单id查询订单详情", notes = "后台管理")
    @PostMapping("queryOrderdetails")
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(@RequestBody @Validated QueryOrderdetailsDTO dto,
                                                             BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryOrderDetails(dto);
    }

    /**
     * 通过订单id查询就诊开始时间和结束时间
     *
     * @param dto
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "通过订单id查询就诊开始时间和结束时间", notes = "后台管理")
    @PostMapping("queryAdmStartAndEndTime")
    public ResultData<PatientAdmTime> queryAdmStartAndEndTime(@RequestBody @Validated QueryReviewsByAdmIdDTO dto,
                                                              BindingResult bindingResult) {
        // This endpoint reuses QueryReviewsByAdmIdDTO, so its input must pass the same constraints
        // as queryReviewsByAdmId.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryAdmStartAndEndTime(dto);
    }

    /**
     * 通过患者账号查询患者姓名
     *
     * @param req
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "通过患者账号查询患者姓名", notes = "后台管理")
    @PostMapping("selectPatientNameByPhone")
    public ResultData<PatientInfoRes> selectPatientNameByPhone(@RequestBody @Validated PatientAccountReq req,
                                                               BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.selectPatientNameByPhone(req);
    }

    /**
     * This handler returns a BaseResponse rather than a ResultData, so both its error path and its
     * success path use a different response envelope from the endpoints above.
     */
    @ApiOperation(value = "查询申述列表", notes = "后台管理")
    @PostMapping("queryAppealInfo")
    public BaseResponse<Map> queryAppealInfo(@RequestBody @Validated AppealAllDTO appealAllDTO, BindingResult bindingResult, HttpServletRequest request) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // As in queryOrderInfo, the caller's identity comes from the userId header and overrides
        // any value in the body.
        appealAllDTO.setUserId(request.getHeader("userId"));
        return managerOrderService.queryAppealInfos(appealAllDTO);
    }

    /**
     * 修改就诊记录评价显示状态(feign服务调用)
     * @param req
     * @param bindingResult
     * @return
     */
    @ApiOperation(value = "修改就诊记录评价显示状态", notes = "修改就诊记录评价显示状态(feign服务调用)")
    @RequestMapping(value = "updateReviews", method = RequestMethod.POST)
    public ResultData<String> updateReviews(@RequestBody @Validated UpdateReviewsVo req,
                                                                           BindingResult bindingResult) {
        // Unlike the other order endpoints, this update goes to InquiryReviewsService.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return reviewsService.updateReviews(req);
    }


    @PostMapping(value = "/appealCompleta")
    @ApiOperation("申述处理")
    public ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO,BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.appealCompleta(updateDealDTO);
    }




    @ApiOperation(value = "申述详细", notes = "后台管理")
    @PostMapping("/queryAppealDetail")
    public ResultData<AppealDetailsVO> queryAppealDetailInfo(@RequestBody @Validated AppealDetailDTO appealDetailDTO, BindingResult bindingResult) {
        // AppealDetailDTO is checked the same way before the appeal detail is loaded.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerOrderService.queryAppealDetail(appealDetailDTO);
    }

    @ApiOperation(value = "用数据权限,获取具体医院列表", notes = "综合管理平台,获取具体医院列表/在线问诊搜索下拉列表")
    @GetMapping("/getHospitalListByKey")
    public BaseResponse<?> getHospitalListByKey(@RequestParam(value = "appCode") String appCode,
                                                       HttpServletRequest request) {
        // The header is serialized with fastjson before logging, so a present value appears quoted
        // and an absent one appears as null.
        log.info("userId :{}", JSON.toJSONString(request.getHeader("userId")));
        // The header is read again rather than reused from the log line. Spring answers with a 400
        // before this method runs if appCode is missing, because the parameter is required by
        // default.
        return managerOrderService.getHospitalListByKey(request.getHeader("userId"), appCode);
    }

    @ApiOperation(value = "导出管理列表", notes = "综合管理平台,导出管理列表")
    @RequestMapping(value = "/exportMangerOrder", method = RequestMethod.GET)
    public void exportMangerOrder(QueryOrderInfoDTO dto, HttpServletResponse response) {
        List<ManagerOrderVo> managerOrderVoList = managerOrderService.selectMangerOrderList(dto);
        Date date = new Date();
        // A new formatter is built on every call because SimpleDateFormat keeps mutable state and
        // cannot be shared safely across request threads.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = df.format(date);

        // The file name is the fixed title followed by a 14-digit timestamp: a four-digit year,
        // then two digits each for month, day, 24-hour hour, minute and second.
        ExcelUtils.exportExcel(managerOrderVoList, null, null, ManagerOrderVo.class, "互联网费用统计表" + currentTime, true, response);

    }
    @ApiOperation(value = "分配订单", notes = "分配订单")
    @PostMapping("/assignOrder")
    public BaseResponse assignOrder( @RequestBody AssignOrderReqVo assignOrderReqVo){
        // Only AdmissionException is turned into an error response carrying its message. Any other
        // exception thrown by the service propagates to Spring's normal error handling.
        try{
            managerOrderService.assignOrder(assignOrderReqVo);
        } catch (AdmissionException e){
            return BaseResponse.error(e.getMessage());
        }
        // Reached only when assignment raised nothing, and it returns a success with no payload.
        return BaseResponse.success();
    }

    @ApiOperation(value = "药品医嘱所需患者订单数据", notes = "药品医嘱所需患者订单数据")
    @RequestMapping("getOrderListBypatientId")
    public BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(@RequestParam(value = "patientId") String patientId){
        return managerOrderService.getOrderListBypatientId(patientId);
    }
}
