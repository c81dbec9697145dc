/*
 * Serves private-doctor order endpoints under /privatedoctororder for the patient app, the doctor
 * app and back-office management, passing almost all work to PrivateDoctorOrderService,
 * AdmissionService and PatientMedicalRecordService. Most POST handlers share one shape: check the
 * BindingResult, return an error wrapper with the first field error's message, otherwise return
 * the service result unchanged. Two handlers pin the service type to 188 before delegating, and
 * the refund handler derives a refund type before issuing the refund. The controller holds only
 * injected collaborators and a logger, so requests share no mutable state.
 */
package com.tormeria.onlineoutpatient.core.api.privatedoctor;

import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryByAdmissionIdDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.manager.SrysMangerRefundReq;
import com.tormeria.onlineoutpatient.common.dto.privatedoctor.QueryCardListByCardListDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordDetailsVo;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.dao.privatedoctor.PrivateDoctorPriceConfigMapper;
import com.tormeria.onlineoutpatient.core.model.privatedoctor.PrivateDoctorPriceConfigEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;
import com.tormeria.onlineoutpatient.core.service.privatedoctor.PrivateDoctorOrderService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/privatedoctororder")
@Api(tags = "私人医生订单相关接口")
public class PrivateDoctorOrderController {

    /**
     * Used only by findAdmissionByAdmissionId.
     */
    private static final Logger log = LoggerFactory.getLogger(PrivateDoctorOrderController.class);

    @Autowired
    private PrivateDoctorOrderService privateDoctorOrderService;

    @Autowired
    private PatientMedicalRecordService patientMedicalRecordService;

    /**
     * Injected directly rather than through a service; only getPrivateDoctorPriceConfig uses it.
     */
    @Autowired
    private PrivateDoctorPriceConfigMapper privateDoctorPriceConfigMapper;


    @Resource
    private AdmissionService admissionService;

    @ApiOperation(value = "获取患者订单列表信息", notes = "获取患者订单列表信息")
    @RequestMapping(value = "/patientNetinquiryList", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(@RequestBody @Validated
                                                                            QueryPatientNetinquiryOrdersDTO dto, BindingResult bindingResult) {

        //验证
        if (bindingResult.hasErrors()) {
            // hasErrors() can be true with only object-level errors, in which case getFieldError()
            // is null and requireNonNull throws a NullPointerException rather than returning an
            // error result; the same holds for every handler below that uses this pattern.
            return new ResultData().error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }

        // The service builds the whole ResultData, including any empty list, so nothing is
        // post-processed here.
        return privateDoctorOrderService.getPatientNetinquiryOrders(dto);

    }


    /**
     * 功能描述:根据订单号、金额、用户、医生查询详情
     */
    @ApiOperation(value = "私人医生订单列表,搜索、筛选", notes = "后台管理（综管端）")
    @PostMapping("queryOrderInfo")
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(@RequestBody @Validated RequestManageOrderListVo vo, BindingResult bindingResult) {
        //数据校验
        if (bindingResult.hasErrors()) {
            // The raw ResultData is returned where a typed one is declared, which compiles only as
            // an unchecked conversion.
            return new ResultData().error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        // Filtering, search and paging are all done inside the service from the fields of vo.
        return privateDoctorOrderService.queryOrderInfo(vo);
    }

    /**
     * 通过订单id查询订单详情
     */
    @ApiOperation(value = "通过订单id查询订单详情", notes = "后台管理")
    @GetMapping("queryOrderdetails")
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(@RequestParam("orderId") String orderId) {
        // orderId is a required query parameter, so a request without it is rejected by Spring
        // before this method runs.
        return privateDoctorOrderService.queryOrderDetails(orderId);
    }

    @ApiOperation(value = "管理端全部退款", notes = "这个退款接口是什么状态都能退款，只限制在支付后的30天内就行")
    @RequestMapping(value = "/mangerrefund", method = RequestMethod.POST)
    public  ResultData<Object> managerRefund(@RequestBody @Validated SrysMangerRefundReq param, BindingResult bindingResult) {
        //校验
        if (bindingResult.hasErrors()) {
            return new ResultData().error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        //判断退款金额，是否全额退款
        Integer refundType = privateDoctorOrderService.getRefundType(param);
        // The refund type is worked out from the same request first and passed alongside it; the
        // 30-day limit mentioned in the notes is not checked in this method.
        return privateDoctorOrderService.managerRefund(param,refundType);
    }

    @ApiOperation(value = "获取私人医生订单可退款金额", notes = "获取私人医生订单可退款金额")
    @RequestMapping(value = "/getRefundAmount", method = RequestMethod.POST)
    public  ResultData<Object> getRefundAmount(@RequestBody @Validated SrysMangerRefundReq param, BindingResult bindingResult) {
        //校验
        if (bindingResult.hasErrors()) {
            return new ResultData().error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        // Takes the same SrysMangerRefundReq body as /mangerrefund, so a caller can preview the
        // refundable amount with the payload it would later submit.
        return  privateDoctorOrderService.getRefundAmount(param);

    }

    @PatientAppTag
    @ApiOperation(value = "取消待支付订单", notes = "取消待支付订单")
    @RequestMapping(value = "/cancelOrder", method = RequestMethod.POST)
    public  ResultData<Object> cancelOrder(@RequestBody @Validated CancelOrderReqVO param, BindingResult bindingResult) {
        //校验
        if (bindingResult.hasErrors()) {
            return new ResultData().error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        // Any rule that only unpaid orders may be cancelled is left to the service; this method
        // checks only the bound fields.
        return privateDoctorOrderService.cancelOrder(param);

    }


    /**
     * 私人医生导出订单
     */
    @ApiOperation(value = "订单导出Excel", notes = "私人医生综管订单列表")
    @RequestMapping(value = "/exportOrderExcelByIds", method = RequestMethod.GET)
    public void exportOrderExcelByIds(RequestManageOrderListVo vo, HttpServletResponse response) {
        // There is no @RequestBody, so vo is bound from query parameters of the GET request, and
        // the service writes the export straight into the servlet response, which is why the
        // method returns nothing.
        privateDoctorOrderService.exportOrderExcelByIds(vo,response);
    }

    @ApiOperation(value = "医生端查询IM咨询记录", notes = "查询医生咨询记录，用于医生端--私人医生")
    @RequestMapping(value = "/queryDocAdvisoryRecord", method = RequestMethod.POST)
    public BaseResponse<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(@RequestBody @Validated DocAdvisoryRecordReq param , BindingResult bindingResult) {
        //校验
        if (bindingResult.hasErrors()) {
            // This endpoint returns BaseResponse rather than ResultData, so its error and success
            // wrappers differ from the order endpoints above.
            return BaseResponse.error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        //默认查询私人医生
        param.setServType(188);
        // The service type was just set to 188, overwriting whatever the client sent, so this
        // endpoint only ever queries that service type.
        return admissionService.queryDocAdvisoryRecord(param);
    }

    @PostMapping("/findByIdDetails")
    @io.swagger.annotations.ApiOperation(value = "im聊天界面(医生端)", notes = "im聊天界面 --- 私人医生")
    @DoctorAppTag
    public ResultData<PatientMedicalRecordDetailsVo> findAdmissionByAdmissionId(@RequestBody @Validated QueryByAdmissionIdDTO dto, HttpServletRequest request) {
        // Without a BindingResult parameter, a failed @Validated check raises an exception instead
        // of returning an error wrapper; a missing token header stores null.
        dto.setAccessToken(request.getHeader("token"));
        // Logs only whether the token is present, never its value.
        log.info("getAccessToken present:{}", dto.getAccessToken() != null);
        // Forced to 188 after the token is copied, overriding any client-supplied service type.
        dto.setServType(188);
        return patientMedicalRecordService.findAdmissionByAdmissionId(dto);
    }

    @PostMapping("/querycardlist")
    @ApiOperation(value = "查询患者的就诊卡列表", notes = "查询私人医生订单内绑定的就诊卡列表")
    @DoctorAppTag
    public BaseResponse<List<UserPatientListRespVO>> queryCardListByCardList (@RequestBody @Validated QueryCardListByCardListDTO vo, BindingResult bindingResult) {
        //校验
        if (bindingResult.hasErrors()) {
            // Same validation pattern as above, wrapped in BaseResponse for the doctor app.
            return BaseResponse.error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        // The service returns the full response; nothing from the body is altered here.
        return privateDoctorOrderService.queryCardListByCardList(vo);
    }

    @ApiOperation(value = "获取私人医生服务权益包价格配置", notes = "获取私人医生服务权益包价格配置")
    @RequestMapping(value = "/getPrivateDoctorPriceConfig", method = RequestMethod.GET)
    public BaseResponse<Object> getPrivateDoctorPriceConfig() {
        // The organ id is a fixed literal, so the result never depends on the caller or any
        // request input.
        List<PrivateDoctorPriceConfigEntity> entityList = privateDoctorPriceConfigMapper.selectListByOrganId(130019L);
        // An empty list is still wrapped as a success.
        return BaseResponse.success(entityList);
    }
}
