/*
 * Exposes the admission and consultation-record HTTP API as a thin layer. Most handlers take a
 * JSON body, and where the parameter is marked @Validated they turn the first field error into an
 * error response before doing anything else. Otherwise they hand the request straight to
 * AdmissionService and return its response unchanged. Order creation and purchase eligibility go
 * through CreateOrderManage and AllowCheckManage instead, while the two payment-initialisation
 * endpoints skip the service and insert rows directly through the two mapper fields. Handlers keep
 * no state between calls; the only shared members are the injected collaborators and the logger.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.dto.FollowUpCaseRecord;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.dto.MedicalOpinionDto;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.PatAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateAdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateDoctorAdmissionStatusDto;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateRefuseAdmDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryAppealOrderTypeDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryCaseRecordDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AdmDateVo;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientEndAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryRespVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayUpdateReqVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.core.business.allowcheck.AllowCheckManage;
import com.tormeria.onlineoutpatient.core.business.createorder.CreateOrderManage;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.ServiceMerchantConfigMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ServiceMerchantConfigEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageReqVo;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageResVo;
import com.tormeria.onlineoutpatient.core.vo.ImAccountReqVo;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.RequestDoctorServiceCheckVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every route below is resolved under the /admission prefix, so for example the refund handler is
 * reached at /admission/patientRefund with a POST.
 */
@RestController
@RequestMapping("/admission")
@Api(tags = "就诊记录API")
public class AdmissionController {

    /**
     * Used only by queryDocAdvisoryDetail, which logs whether a token was supplied but not the
     * token value.
     */
    private static final Logger log = LoggerFactory.getLogger(AdmissionController.class);

    /**
     * Collaborator used only by allowBuyCheck.
     */
    @Resource
    private AllowCheckManage allowCheckManage;

    /**
     * Target of nearly every handler; the controller adds validation or a small guard and passes
     * the service's BaseResponse back as is.
     */
    @Resource
    private AdmissionService admissionService;



    /**
     * Used only by immediateConsultation to run its check-and-create-order flow.
     */
    @Autowired
    private CreateOrderManage createOrderManage;

    /**
     * Used only by payInitSynchronousMchCode to insert one merchant-code row per call.
     */
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;


    /**
     * Used only by payInitSynchronou, which inserts two configuration rows per call.
     */
    @Autowired
    private ServiceMerchantConfigMapper serviceMerchantConfigMapper;

    /**
     * 大众端咨询记录详情查询.
     *
     * @param param 就诊记录id与用户id
     * @return the response
     */
    @ApiOperation(value = "大众端咨询记录详情查询", notes = "详情查询包含：就诊记录(未支付时不存在)，订单记录，医生信息，病例")

    @RequestMapping(value = "/queryPatAdvisoryDetail", method = RequestMethod.POST)
    public BaseResponse<PatAdvisoryDetailVo> queryPatAdvisoryDetail(@RequestBody PatAdvisoryDetailDTO param) {
        // The body is not marked @Validated, so the DTO reaches the service with whatever fields
        // the client sent and no controller-side checks.
        return admissionService.queryPatAdvisoryDetail(param);
    }

    /**
     * 医生端查询IM咨询记录.
     *
     * @param param 医生id
     * @return the response
     */
    @ApiOperation(value = "医生端查询IM咨询记录", notes = "查询医生咨询记录，用于医生端")
    @RequestMapping(value = "/queryDocAdvisoryRecord", method = RequestMethod.POST)
    public BaseResponse<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(@RequestBody @Validated DocAdvisoryRecordReq param, BindingResult bindingResult) {
        // Because BindingResult directly follows the validated body, Spring records constraint
        // violations here instead of rejecting the request. Only the first field error's default
        // message is returned, and the service is not called. Example: with two invalid fields,
        // the client sees just the first one's message.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryDocAdvisoryRecord(param);
    }

    /**
     * 大众端查询IM咨询记录.
     *
     * @param param 用户key
     * @return the response
     */
    @ApiOperation(value = "大众端查询IM咨询记录", notes = "查询病人咨询记录，用于大众端,需要传入userId")
    @RequestMapping(value = "/queryPatAdvisoryRecord", method = RequestMethod.POST)
    @PatientAppTag
    public BaseResponse<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(@RequestBody @Validated PatAdvisoryRecordReq param, BindingResult bindingResult) {
        // Same first-field-error early return as queryDocAdvisoryRecord, applied before any
        // patient records are queried.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryPatAdvisoryRecord(param);
    }

    /**
     * 获取im账号,==聊天界面
     *
     * @param param 就诊记录id症状描述
     * @return the response
     */
    @ApiOperation(value = "获取im账号,==聊天界面", notes = "获取医生和病人的im账号")
    @RequestMapping(value = "/queryImAccount", method = RequestMethod.POST)
    public BaseResponse<ImAccountVo> queryImAccount(@RequestBody @Validated ImAccountReqVo param, BindingResult bindingResult) {
        // A body that fails validation never reaches queryImAccount; the caller gets the first
        // field error message instead.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryImAccount(param);
    }

    /**
     * 立即咨询.
     *
     * @param immediateConsultationDTO 表单
     * @return the response
     */
    @ApiOperation(value = "立即咨询/添加order数据并返回=收银台", notes = "立即咨询")
    @RequestMapping(value = "/immediateConsultation", method = RequestMethod.POST)
    @PatientAppTag
    public BaseResponse<ImmediateConsultationVo> immediateConsultation(@RequestBody @Validated ImmediateConsultationDTO immediateConsultationDTO, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Eligibility checks and order creation happen inside CreateOrderManage.checkProcess; its
        // response, success or error, is returned to the client unchanged.
        BaseResponse<ImmediateConsultationVo> consultationVoBaseResponse = createOrderManage.checkProcess(immediateConsultationDTO);
        return consultationVoBaseResponse;
    }

    /**
     * 确认就诊卡后做资格确认
     *
     * @param param the param
     * @return the base response
     */
    @PostMapping("/allowBuyCheck")
    @ApiOperation(value = "确认就诊卡后做资格确认", notes = "确认就诊卡后做资格确认")
    public BaseResponse<AllowBuyCheckRespVO> allowBuyCheck(@RequestBody @Validated AllowBuyCheckReqVO param, BindingResult bindingResult, HttpServletRequest request) {
        // Same early return on validation errors; the servlet request is accepted in the signature
        // but not read in this method.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The eligibility decision and its response body come entirely from
        // AllowCheckManage.checkProcess.
        return allowCheckManage.checkProcess(param);
    }

    /**
     * Returns the message history as a list of IMMsgResultVO; the request is passed on without
     * validation.
     */
    @ApiOperation(value = "查询im聊天消息记录", httpMethod = "POST", notes = "查询im消息记录")
    @RequestMapping(value = "/getmsg", method = RequestMethod.POST)
    public BaseResponse<List<IMMsgResultVO>> getAllMsgContent(@RequestBody IMQueryMsgReqVO reqVO) {
        return admissionService.getAllMsgContent(reqVO);
    }


    /**
     * Takes the same IMQueryMsgReqVO as getmsg but returns IMSingleMsgResultVO items, so clients
     * choose the element shape by picking the route.
     */
    @ApiOperation(value = "查询im聊天消息记录(新)", httpMethod = "POST", notes = "查询im消息记录")
    @RequestMapping(value = "/getmsgNew", method = RequestMethod.POST)
    public BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(@RequestBody IMQueryMsgReqVO reqVO) {
        return admissionService.getAllMsgContentNew(reqVO);
    }


    /**
     * The wildcard response type leaves the payload shape to AdmissionService.querySdkLogin.
     */
    @ApiOperation(value = "查询APP客户端是或否需要登陆IM", httpMethod = "POST", notes = "查询APP客户端是或否需要登陆IM")
    @RequestMapping(value = "/querysdklogin", method = RequestMethod.POST)
    public BaseResponse<?> querySdkLogin(@RequestBody IMQueryUserLoginReqVO reqVO) {
        return admissionService.querySdkLogin(reqVO);
    }


    /**
     * 在线问诊就诊记录列表接口.
     *
     * @param param 请求参数 1、不能同时为空
     *              2、三选一
     * @return Base response
     */
    @ApiOperation("云端调用在线问诊就诊记录")
    @RequestMapping(value = "/querymedicalrecordslist", method = RequestMethod.POST)
    public BaseResponse<QueryMedicalRecordsVo> queryMedicalRecordsList(@RequestBody PatAdvisoryDetailDTO param) {
        // At least one of admission id, order id or clinic code must be non-blank.
        // StringUtils.isBlank counts null, empty and whitespace-only strings as blank. Example:
        // admissionId " ", orderId null and clinicCode "" is rejected, while an orderId of "A1"
        // with the other two null passes.
        if (StringUtils.isBlank(param.getAdmissionId()) && StringUtils.isBlank(param.getOrderId())
                && StringUtils.isBlank(param.getClinicCode())) {
            return BaseResponse.error("入参不能同时为空");
        }
        return admissionService.queryMedicalRecordsList(param);
    }


    /**
     * 延时查询请求接口.
     *
     * @param param 请求参数
     * @return Base response
     */
    @RequestMapping(value = "/timeDelayQuery", method = RequestMethod.POST)
    @ApiOperation(value = "延时查询请求", notes = "延时查询请求")
    public BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(@RequestBody @Validated TimeDelayQueryReqVO param, BindingResult bindingResult) {
        // Invalid query parameters stop here with the first field error message.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The remaining-time or remaining-message figures are computed by the service; the
        // controller only validates and forwards.
        return admissionService.timeDelayQuery(param);
    }

    /**
     * 延时.
     *
     * @param param 请求参数
     * @return Base response
     */
    @RequestMapping(value = "/timeDelay", method = RequestMethod.POST)
    @ApiOperation(value = "延时", notes = "延时")
    public BaseResponse<String> timeDelay(@RequestBody @Validated TimeDelayUpdateReqVO param, BindingResult bindingResult) {
        // Field-level validation runs first, so the zero check below sees a body that already
        // passed its annotations.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Rejects an extension that changes nothing. Example: msgIncrease 0 with timeIncrease 10
        // passes, and 3 with 0 passes, but 0 with 0 returns this error without touching the
        // admission.
        if (param.getMsgIncrease() == 0 && param.getTimeIncrease() == 0) {
            return BaseResponse.error("消息条数与时间不可同时为0");
        }
        return admissionService.timeDelayUpdate(param);
    }

    /**
     * 病人主动结束就诊.
     *
     * @param reqVO 病人ID
     * @return Base response
     */
    @RequestMapping(value = "/patientEndAdm", method = RequestMethod.POST)
    @PatientAppTag
    @ApiOperation(value = "病人主动结束就诊", notes = "患者端APP调用")
    public BaseResponse<String> patientEndAdm(@RequestBody PatientEndAdmReqVO reqVO, BindingResult bindingResult) {
        // Same first-field-error return as the other handlers; when there are no errors, ending
        // the admission is left entirely to the service.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.patientEndAdm(reqVO);
    }

    @ApiOperation(value = "医生拒绝就诊，记录修改", notes = "医生拒绝咨询，修改记录状态，添加拒绝理由信息")
    @RequestMapping(value = "/updateRefuseAdm", method = RequestMethod.POST)
    public BaseResponse<String> updateRefuseAdm(@RequestBody @Validated UpdateRefuseAdmDTO param, BindingResult bindingResult) {
        // A refusal with invalid fields, such as a reason that fails its constraint, is rejected
        // here before the record status is changed.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.updateRefuseAdm(param);
    }

    @ApiOperation(value = "医生主动结束就诊，记录修改", notes = "医生主动结束咨询，修改记录状态")
    @RequestMapping(value = "/updateFinisheAdm", method = RequestMethod.POST)
    public BaseResponse<UpdateAdmissionDTO> updateFinisheAdm(@RequestBody @Validated UpdateAdmissionDTO param, BindingResult bindingResult) {
        // After validation passes, the service's response echoes an UpdateAdmissionDTO back to the
        // doctor client.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.updateFinishAdm(param);
    }

    /**
     * 医生端咨询记录详情查询.
     *
     * @param param 就诊记录id
     * @return the response
     */
    @ApiOperation(value = "医生端咨询记录详情查询", notes = "详情查询包含：就诊记录，订单记录，病人信息，病例")
    @RequestMapping(value = "/queryDocAdvisoryDetail", method = RequestMethod.POST)
    @DoctorAppTag
    public BaseResponse<DocAdvisoryDetailVo> queryDocAdvisoryDetail(@RequestBody @Validated AdvisoryDetailDTO param, BindingResult bindingResult, HttpServletRequest request) {
        // Validation runs before the header is read, so an invalid body returns early regardless
        // of the token.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Copies the "token" request header into the DTO so the service receives it together with
        // the body; if the header is absent, getHeader returns null and that null is stored.
        String accessToken = request.getHeader("token");
        param.setAccessToken(accessToken);
        // Logs only a true/false presence flag, keeping the token value itself out of the log.
        log.info("getAccessToken present:{}", StringUtils.isNotBlank(param.getAccessToken()));
        return admissionService.queryDocAdvisoryDetail(param);
    }


    /**
     * 医生接单.
     *
     * @param param 个人或者科室
     * @return the response
     */
    @ApiOperation(value = "医生接单", notes = "个人接单")
    @RequestMapping(value = "/docReceiveOrder", method = RequestMethod.POST)
    public BaseResponse<AdmDateVo> personReceiveOrder(@RequestBody @Validated UpdateDoctorAdmissionStatusDto param, BindingResult bindingResult) {
        // The route is /docReceiveOrder although the method is named personReceiveOrder. Accepting
        // the order is done through updateDoctorAdmissionStatus, and that call's result is
        // returned.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.updateDoctorAdmissionStatus(param);
    }


    @ApiOperation(value = "添加诊疗意见", notes = "诊疗意见")
    @RequestMapping(value = "/medicalopinion", method = RequestMethod.POST)
    public ResultData<Object> medicalOpinion(@RequestBody MedicalOpinionDto param, BindingResult bindingResult) {
        // This endpoint answers with ResultData rather than BaseResponse, so the first field error
        // is wrapped by calling error on a new ResultData.
        if (bindingResult.hasErrors()) {
            return new ResultData<Object>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.medicalOpinion(param);
    }

    @ApiOperation(value = "患者端候诊报道接口", notes = "患者端候诊报道接口")
    @RequestMapping(value = "/patientAdmission", method = RequestMethod.POST)
    public BaseResponse patientAdmission(@RequestBody PatientAdmissionVoReq patientAdmissionVoReq, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service method returns no response object. Completion without an exception means
        // success with an empty payload, and an AdmissionException becomes an error response
        // carrying its message. Other exception types are not caught here and propagate.
        try {
            admissionService.patientAdmission(patientAdmissionVoReq);
        } catch (AdmissionException e) {
            // Prints the stack trace to standard error rather than through the class logger.
            e.printStackTrace();
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success();
    }

    @ApiOperation(value = "患者端开始问诊接口", notes = "患者端开始问诊接口")
    @RequestMapping(value = "/patientStartConsultation", method = RequestMethod.POST)
    public BaseResponse patientStartConsultation(@RequestBody PatientAdmissionVoReq patientAdmissionVoReq, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Same exception-to-response pattern as patientAdmission: an AdmissionException message
        // becomes the error text, and a normal return becomes an empty success.
        try {
            admissionService.patientStartConsultation(patientAdmissionVoReq);
        } catch (AdmissionException e) {
            e.printStackTrace();
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success();
    }

    @ApiOperation(value = "患者端退号", notes = "患者端退号")
    @RequestMapping(value = "/patientbacksource", method = RequestMethod.POST)
    public BaseResponse<String> patientBackSource(@RequestBody PatientAdmissionVoReq patientAdmissionVoReq, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Unlike the two handlers above, the withdrawal response is produced by the service itself
        // rather than built here.
        return admissionService.patientBackSource(patientAdmissionVoReq);
    }

    @ApiOperation(value = "评论之后更新订单状态", notes = "评论之后更新订单状态")
    @RequestMapping(value = "/updateStatusByReview", method = RequestMethod.GET)
    public BaseResponse<String> updateStatusByReview(@RequestParam("admid") String admid) {
        // A GET with the id in the query parameter "admid", all lowercase. @RequestParam is
        // required by default, so a request without it is rejected by Spring before this method
        // runs.
        return admissionService.updateStatusByReview(admid);
    }

    @ApiOperation(value = "im页面时间结束后，订单修改为完成", notes = "订单修改为完成")
    @RequestMapping(value = "/updateStatusForTimeOut", method = RequestMethod.GET)
    public BaseResponse<String> updateStatusForTimeOut(@RequestParam("admId") String admId) {
        // The query parameter here is "admId" with a capital I, unlike updateStatusByReview, so
        // clients must match each name exactly.
        return admissionService.updateStatusForTimeOut(admId);
    }

    @ApiOperation(value = "患者再次申请校验医生服务是否开通", notes = "查询医生在线问诊是否开通")
    @RequestMapping(value = "/doctorServiceCheck", method = RequestMethod.POST)
    public BaseResponse doctorServiceCheck(@RequestBody RequestDoctorServiceCheckVo vo) {
        // Raw BaseResponse: whether the doctor's service is open, and the payload type, are
        // decided by the service.
        return admissionService.doctorServiceCheck(vo);
    }

    @ApiOperation(value = "患者端退款", notes = "患者端待接诊状态的退款")
    @RequestMapping(value = "/patientRefund", method = RequestMethod.POST)
    public BaseResponse<String> patientRefund(@RequestBody PatientAdmissionVoReq patientAdmissionVoReq, BindingResult bindingResult) {
        // Same first-field-error return; the service decides whether the admission is in a state
        // that allows a refund.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.patientRefund(patientAdmissionVoReq);
    }

    @ApiOperation("云端调用在线问诊就诊记录查询复诊病例")
    @RequestMapping(value = "/queryFollowUpCaseRecord", method = RequestMethod.POST)
    public BaseResponse<FollowUpCaseRecord> queryFollowUpCaseRecord(@RequestBody QueryAppealOrderTypeDTO param, BindingResult bindingResult) {
        // Invalid lookup fields stop the request here; otherwise the follow-up case record comes
        // straight from the service.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryFollowUpCaseRecord(param);
    }

    @ApiOperation("云端调用在线问诊查询完整的复诊病例根据orderNumber")
    @RequestMapping(value = "/queryCaseRecord", method = RequestMethod.POST)
    public BaseResponse<PatientMedicalRecordEntity> queryCaseRecord(@RequestBody QueryCaseRecordDTO param, BindingResult bindingResult) {
        // Same validation return; the service answers with the stored PatientMedicalRecordEntity
        // for the given case query.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryCaseRecord(param);
    }

    @ApiOperation("云端调用在线问诊查询复诊信息")
    @RequestMapping(value = "/queryAdmInfo", method = RequestMethod.POST)
    public BaseResponse<AdmissionEntity> queryAdmInfo(@RequestBody QueryCaseRecordDTO param, BindingResult bindingResult) {
        // Shares QueryCaseRecordDTO with queryCaseRecord but returns the AdmissionEntity instead
        // of the medical record.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryAdmInfo(param);
    }

    @ApiOperation("患者重新候诊排队")
    @RequestMapping(value = "/toAdmAgain", method = RequestMethod.POST)
    public BaseResponse<String> toAdmAgain(@RequestBody AdmissionInfoParam admissionInfoParam) {
        // No validation or BindingResult here; the parameter object goes to the service exactly as
        // deserialized.
        return admissionService.toAdmAgain(admissionInfoParam);
    }

    @ApiOperation("医生端点击过号")
    @RequestMapping(value = "/passNumber", method = RequestMethod.POST)
    public BaseResponse<String> passNumber(@RequestBody AdmissionInfoParam admissionInfoParam) {
        // Marking a number as passed is handled entirely by the service, which returns the outcome
        // as a string response.
        return admissionService.passNumber(admissionInfoParam);
    }


    @ApiOperation("咨询专家支付初始化同步")
    @RequestMapping(value = "/payInitSynchronousMchCode", method = RequestMethod.POST)
    public BaseResponse<Integer> payInitSynchronousMchCode(@RequestBody InquiryMchCodeEntity inquiryMchCodeEntity) {

        // Copies the request body into a fresh entity with Spring's BeanUtils.copyProperties,
        // which copies same-named readable and writable properties shallowly.
        InquiryMchCodeEntity inquiryMchCodeEntity1=  new InquiryMchCodeEntity();
        BeanUtils.copyProperties(inquiryMchCodeEntity,inquiryMchCodeEntity1);
        // The mapper's insert return value is not examined; the endpoint reports success with no
        // payload even though the declared type is Integer.
        inquiryMchCodeMapper.insert(inquiryMchCodeEntity1);

        return  BaseResponse.success();
    }

    @ApiOperation("医生服务配置支付初始化同步")
    @RequestMapping(value = "/payInitSynchronous", method = RequestMethod.POST)
    public BaseResponse<Integer> payInitSynchronou(@RequestBody   ServiceMerchantConfigEntity serviceMerchantConfigEntity) {


        // One request body produces two inserted rows that are identical except for bizSysSeq.
        // Each row gets its own copied instance, so the first insert's entity keeps its bizSysSeq
        // and the caller's object is never modified.
        ServiceMerchantConfigEntity serviceMerchantConfigEntity1=  new ServiceMerchantConfigEntity();
        BeanUtils.copyProperties(serviceMerchantConfigEntity,serviceMerchantConfigEntity1);
        // The first copy is stored under this fixed bizSysSeq, replacing any value the client sent
        // in that field.
        serviceMerchantConfigEntity1.setBizSysSeq("zxmz");
        serviceMerchantConfigMapper.insert(serviceMerchantConfigEntity1);


        // The second copy starts again from the original request body, not from the first copy, so
        // it does not inherit the first copy's bizSysSeq.
        ServiceMerchantConfigEntity serviceMerchantConfigEntity2=  new ServiceMerchantConfigEntity();
        BeanUtils.copyProperties(serviceMerchantConfigEntity,serviceMerchantConfigEntity2);
        // The second copy is stored under this other fixed bizSysSeq, giving two configuration
        // rows per call.
        serviceMerchantConfigEntity2.setBizSysSeq("53110");
        serviceMerchantConfigMapper.insert(serviceMerchantConfigEntity2);
        // Success is returned after both inserts without checking either insert's result.
        return  BaseResponse.success();
    }

    @ApiOperation("航天复诊预约流程修改-获取订单信息")
    @RequestMapping(value = "/getOrderInfo", method = RequestMethod.POST)
    public BaseResponse<ImmediateConsultationVo> getOrderInfo(@RequestBody AdmissionInfoParam admissionInfoParam) {
        // Returns the order information as an ImmediateConsultationVo, the same type
        // immediateConsultation returns; the parameter object is passed on unvalidated.
        return admissionService.getOrderInfo(admissionInfoParam);
    }

    @ApiOperation("前端发送医生消息-便民门诊自动消息发送")
    @PostMapping("/autoSendMessage")
    public BaseResponse<AutoSendMessageResVo> autoSendMessage(@RequestBody AutoSendMessageReqVo reqVo){
        // The body is forwarded without validation, and the service produces the
        // AutoSendMessageResVo that describes the automatic message.
        return admissionService.autoSendMessage(reqVo);
    }
}
