/*
 * A Spring REST controller under the /admission path that serves the outpatient consultation flow:
 * the patient app and doctor app call it to look up records and message history, start
 * consultations, check eligibility, extend time, and end, refuse or take visits. Most endpoints
 * work the same way: check the input, copy request headers such as userId or Accept-Language into
 * the DTO, then return the AdmissionService result unchanged. Only allowBuyCheck calls two
 * services in order, checking the patient through PatientService before AdmissionService. The
 * controller keeps no mutable state of its own, only injected services and a logger. Error replies
 * are built locally as ResultData or BaseResponse, depending on the endpoint.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.onlineoutpatient.common.bo.patient.PatientCheckRequestBO;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.dto.MedicalOpinionDto;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmDrugInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.ImAccountDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.InfirmInformStatusReq;
import com.tormeria.onlineoutpatient.common.dto.admission.PatAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateAdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateDoctorAdmissionStatusDto;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateRefuseAdmDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AdmDateVo;
import com.tormeria.onlineoutpatient.common.vo.AdmDrugInfoVo;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.common.vo.InfirmInformStatusRes;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientEndAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryRespVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayUpdateReqVO;
import com.tormeria.onlineoutpatient.common.vo.admission.MedicalRecordsVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.PatientService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.MedicalRecordsVo;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each method path is appended to the /admission prefix, so the same relative path can be used
 * twice if the HTTP method differs, as querymedicalrecordslist is below.
 */
@RestController
@RequestMapping("/admission")
@Api(tags = "就诊记录API")
public class AdmissionController {

    private static final Logger log = LoggerFactory.getLogger(AdmissionController.class);

    /**
     * Every endpoint in this controller ends by delegating to this service and returns what it
     * gives back.
     */
    @Resource
    private AdmissionService admissionService;


    /**
     * Used only by allowBuyCheck, for the patient check that must pass before the admission-side
     * check runs.
     */
    @Resource
    private PatientService patientService;
    @Autowired
    private PayAsyncService payAsyncService;


    /**
     * 用于大众端查询订单详情
     * @param param
     * @return
     */
    @ApiOperation(value = "大众端订单记录详情查询", notes = "详情查询包含：就诊记录(未支付时不存在)，订单记录，医生信息，病例")
    @RequestMapping(value = "/queryPatAdvisoryDetail", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<PatAdvisoryDetailVo> queryPatAdvisoryDetail(@RequestBody PatAdvisoryDetailDTO param){
    //      就诊编号和订单号,要判断返回错误信息
        if (StringUtils.isBlank(param.getAdmissionId()) && StringUtils.isBlank(param.getOrderId())) {
            // Rejects the request only when both identifiers are blank, where null, empty and
            // whitespace-only all count as blank. For example, admissionId "  " with orderId null
            // is rejected, while admissionId "A1" with orderId null goes on. The enum constant's
            // name is passed to MessageUtils as the key for the error text.
            return new ResultData<PatAdvisoryDetailVo>().error(MessageUtils.get(PermissionEnum.VISIT_RECORD_AND_ORDER_CANNOT_BLANK_SAME_TIME.name()));
        }
        // Either identifier alone is enough here; the service decides which one it uses to find
        // the record.
        return admissionService.queryPatAdvisoryDetail(param);
    }


    @ApiOperation(value = "医生端查询IM咨询记录", notes = "查询医生咨询记录，用于医生端")
    @RequestMapping(value = "/queryDocAdvisoryRecord", method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(@RequestBody @Validated DocAdvisoryRecordReq param,
                                                                            BindingResult bindingResult,
                                                                            HttpServletRequest request){
        // The paged result from the service is returned as is, so any paging or error handling
        // happens inside the service.
        return admissionService.queryDocAdvisoryRecord(param);
    }


    @ApiOperation(value = "大众端查询IM咨询记录", notes = "查询病人咨询记录，用于大众端,需要传入userId")
    @RequestMapping(value = "/queryPatAdvisoryRecord", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(@RequestBody @Validated PatAdvisoryRecordReq param,
                                                                            BindingResult bindingResult,HttpServletRequest request){
        // With @Validated and a BindingResult parameter, Spring does not throw on bean-validation
        // failures but records them here. getFieldError() returns the first field error, so only
        // one message is sent back even if several fields fail.
        if (bindingResult.hasErrors()) {
            return new ResultData<PageUtil<PatAdvisoryRecordVo>>().error(bindingResult.getFieldError().getDefaultMessage());
        }

        // The request reaches the service only after validation passes, so the service can rely on
        // the constraints declared on PatAdvisoryRecordReq.
        return admissionService.queryPatAdvisoryRecord(param);
    }


    @ApiOperation(value = "获取im账号,==聊天界面", notes = "获取医生和病人的im账号")
    @RequestMapping(value = "/queryImAccount", method = RequestMethod.POST)
    public BaseResponse<ImAccountVo> queryImAccount(@RequestBody @Validated ImAccountDTO param,
                                                BindingResult bindingResult) {
        // Uses BaseResponse instead of ResultData, so clients of this endpoint get a different
        // error envelope than most others in this controller.
        if (bindingResult.hasErrors()) {
            return  BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        BaseResponse<ImAccountVo> imAccountVoResultData = null;
        // Only AdmissionException is turned into an error response; any other runtime exception
        // from the service goes up to Spring's handling.
        try {
            imAccountVoResultData = admissionService.queryImAccount(param);

            return imAccountVoResultData;
        } catch (AdmissionException e) {
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "立即咨询/添加order数据并返回=收银台(中日友好)", notes = "立即咨询(中日友好)")
    @RequestMapping(value = "/immediateConsultationForsinoJapaneseFriendship", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<ImmediateConsultationVo> immediateConsultationForsinoJapaneseFriendship(@RequestBody @Validated ImmediateConsultationDTO immediateConsultationDTO,
                                                                                          BindingResult bindingResult,
                                                                                          HttpServletRequest request){

        // Validation errors return before the userId header is read, so a rejected body never
        // reaches the service.
        if (bindingResult.hasErrors()) {
            return new ResultData<ImmediateConsultationVo>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        ResultData<ImmediateConsultationVo> immediateConsultationVoResultData = null;
        // userId is taken from the request header and overwrites any userId sent in the body. If
        // the header is missing, getHeader returns null and the DTO gets null.
        try {
            //获取请求头中userId
            immediateConsultationDTO.setUserId(request.getHeader("userId"));
            immediateConsultationVoResultData = admissionService.immediateConsultationForSinoJapaneseFriendship(immediateConsultationDTO);
            return immediateConsultationVoResultData;
        } catch (AdmissionException e) {
            // The stack trace goes to standard error rather than the class logger, and the client
            // only sees the exception message.
            e.printStackTrace();
            return new ResultData<ImmediateConsultationVo>().error(e.getMessage());
        }
    }


    @ApiOperation(value = "不支付立即咨询(中日友好)", notes = "不支付立即咨询(中日友好)")
    @RequestMapping(value = "/immediateConsultationForSinoJapaneseFriendshipNoPay", method = RequestMethod.POST)
    public ResultData<ImmediateConsultationVo> immediateConsultationForSinoJapaneseFriendshipNoPay(@RequestBody @Validated ImmediateConsultationDTO immediateConsultationDTO,
                                                                                             BindingResult bindingResult,
                                                                                             HttpServletRequest request){
        // Same flow as the previous endpoint, with validation, then the userId header, then
        // AdmissionException mapping, but it delegates to the service method for consultations
        // without payment.
        if (bindingResult.hasErrors()) {
            return new ResultData<ImmediateConsultationVo>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        ResultData<ImmediateConsultationVo> immediateConsultationVoResultData = null;
        try {
            //获取请求头中userId
            immediateConsultationDTO.setUserId(request.getHeader("userId"));
            // Only the service method differs from the paying variant; the header handling and
            // error mapping are the same.
            immediateConsultationVoResultData = admissionService.immediateConsultationForNoPayForSinoJapaneseFriendship(immediateConsultationDTO);
            return immediateConsultationVoResultData;
        } catch (AdmissionException e) {
            e.printStackTrace();
            return new ResultData<ImmediateConsultationVo>().error(e.getMessage());
        }
    }

    /**
     *@Description //在线咨询用邀请码后如果支付金额为空,创建就诊记录
                  @Param medicalRecordsVO
     * @return BaseResponse<String>
     */
    @ApiOperation(value = "在线咨询用邀请码后如果支付金额为空,创建就诊记录", notes = "创建就诊记录")
    @RequestMapping(value = "/immediateOnlineConsultingMedicalRecords", method = RequestMethod.POST)
    public BaseResponse<String> immediateOnlineConsultingMedicalRecords(@RequestBody @Validated MedicalRecordsVO medicalRecordsVO){

        // There is no BindingResult parameter, so a bean-validation failure on MedicalRecordsVO
        // raises an exception before this method runs, and this log line only records bodies that
        // passed. The whole VO is logged as JSON.
        log.info("medicalRecordsVO==>{}", JSON.toJSONString(medicalRecordsVO));
        return admissionService.immediateOnlineConsultingMedicalRecords(medicalRecordsVO);
    }


    /**
     * 确认就诊卡后做资格确认
     *
     * @param param
     * @return
     */
    @PostMapping("/allowBuyCheck")
    @PatientAppTag
    @ApiOperation(value = "确认就诊卡后做资格确认", notes = "确认就诊卡后做资格确认")
    public ResultData<AllowBuyCheckRespVO> allowBuyCheck(@RequestBody @Validated AllowBuyCheckReqVO param,
                                                         HttpServletRequest request,
                                                         BindingResult bindingResult) {

        if (bindingResult.hasErrors()) {
            return new ResultData<AllowBuyCheckRespVO>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The request body is logged only after validation, so rejected requests leave no trace in
        // this log.
        log.info("确认就诊卡后做资格确认param入参: {}", JSON.toJSONString(param));

        // 1. 做资格确认
        PatientCheckRequestBO patientCheckRequestBO = new PatientCheckRequestBO();
        // copyProperties fills BO properties that have matching names from the request.
        BeanUtils.copyProperties(param, patientCheckRequestBO);
        // servType is then set explicitly, so the BO carries the request's servType whatever the
        // copy produced for that property.
        patientCheckRequestBO.setServType(param.getServType());

        // The patient check must succeed before the admission-side eligibility check; a failing
        // patient never reaches admissionService.allowBuyCheck.
        ResultData<String>  patientResult =patientService.checkPatient(patientCheckRequestBO);
        log.info("确认就诊卡后做资格确认patientResult: {}", JSON.toJSONString(patientResult));
        if (!patientResult.isSuccess()) {
            // The failure text from checkPatient is dropped and replaced by the generic
            // PATIENT_INFORMATION_QUERY_FAILED message. The raw ResultData type is used here.
            return new ResultData().error(MessageUtils.get(PermissionEnum.PATIENT_INFORMATION_QUERY_FAILED.name()));
        }

        // By this point the patient check has passed, so the returned result reflects only the
        // admission-side rules.
        return admissionService.allowBuyCheck(param);

    }

    // 查询IM聊天消息记录
    @ApiOperation(value = "查询im聊天消息记录", httpMethod = "POST", notes = "查询im消息记录")
    @RequestMapping(value = "/getmsg", method = RequestMethod.POST)
    public BaseResponse<List<IMMsgResultVO>> getAllMsgContent(@RequestBody IMQueryMsgReqVO reqVO) {

        // The message query VO goes to the service with no checks in this method, so every
        // filtering and empty-input rule lives in the service.
        return admissionService.getAllMsgContent(reqVO);
    }



    @ApiOperation(value = "查询APP客户端是或否需要登陆IM", httpMethod = "POST", notes = "查询APP客户端是或否需要登陆IM")
    @RequestMapping(value = "/querysdklogin", method = RequestMethod.POST)
    public BaseResponse<?> querySdkLogin(@RequestBody IMQueryUserLoginReqVO reqVO) {
        // The wildcard return type lets the service choose the payload type of the login answer.
        return admissionService.querySdkLogin(reqVO);
    }



    /**
     * Uses the same guard as queryPatAdvisoryDetail: the request is rejected only when both
     * admissionId and orderId are blank. It returns the QueryMedicalRecordsVo shape instead.
     */
    @ApiOperation("云端调用在线问诊就诊记录")
    @RequestMapping(value = "/querymedicalrecordslist", method = RequestMethod.POST)
    public ResultData<QueryMedicalRecordsVo> queryMedicalRecordsList(@RequestBody PatAdvisoryDetailDTO param){

        //      就诊编号和订单号,要判断返回错误信息
        if (StringUtils.isBlank(param.getAdmissionId()) && StringUtils.isBlank(param.getOrderId())) {
            // Same message key as the patient detail endpoint, so both endpoints report this case
            // with identical text.
            return new ResultData<QueryMedicalRecordsVo>().error(MessageUtils.get(PermissionEnum.VISIT_RECORD_AND_ORDER_CANNOT_BLANK_SAME_TIME.name()));
        }
        return admissionService.queryMedicalRecordsList(param);
    }



    /**
     * Shares its path with the POST endpoint above; Spring picks the handler by HTTP method, so
     * GET requests land here.
     */
    @ApiOperation("医药云医技调用在线复诊数据")
    @RequestMapping(value = "/querymedicalrecordslist", method = RequestMethod.GET)
    public BaseResponse<MedicalRecordsVo> getMedicalRecords(@RequestParam("accessVisitId") String accessVisitId){

        // accessVisitId is required by @RequestParam's default, so a request without it is
        // rejected by Spring before this line.
        return admissionService.getMedicalRecords(accessVisitId);
    }


    /**
     *@Description //就诊ID查询就诊信息
                  @Param AdmDrugInfoDTO
     * @return ResultData<AdmDrugInfoVo>
     */
    @PostMapping("/queryAdmDrugInfoByAdmId")
    @ApiOperation(value = "就诊ID查询就诊信息", notes = "药品医嘱服务调用")
    public   ResultData<AdmDrugInfoVo> queryAdmDrugInfoByAdmId(@RequestBody @Validated AdmDrugInfoDTO admDrugInfoDTO,
                                                BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            // As elsewhere, only the first field error's default message is returned.
            return new ResultData<AdmDrugInfoVo>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryAdmDrugInfoByAdmId(admDrugInfoDTO);
    }


    @RequestMapping(value = "/timeDelayQuery", method = RequestMethod.POST)
    @ApiOperation(value = "延时查询请求", notes = "延时查询请求")
    @DoctorAppTag
    public ResultData<TimeDelayQueryRespVO> timeDelayQuery(@RequestBody @Validated TimeDelayQueryReqVO param,
                                                           BindingResult bindingResult, HttpServletRequest request) {
        // The query DTO goes straight to the service, which produces the delay-query response.
        return admissionService.timeDelayQuery(param);
    }





    @RequestMapping(value = "/timeDelay", method = RequestMethod.POST)
    @ApiOperation(value = "延时", notes = "延时")
    @DoctorAppTag
    public ResultData<String> timeDelay(@RequestBody @Validated TimeDelayUpdateReqVO param,
                                        BindingResult bindingResult, HttpServletRequest request) {
        // 参数校验
        if(bindingResult.hasErrors()){
            return new ResultData<String>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Only an increase of exactly zero is rejected here. For example, 0 returns the
        // DELAY_TIME_CANNOT message, while 15 or -5 go on to the service, which applies any
        // further range rules.
        if (param.getTimeIncrease() == 0) {
            return new ResultData<String>().error(MessageUtils.get(PermissionEnum.DELAY_TIME_CANNOT.name()));
        }
        // The update reaches the service only after both the validation check and the zero check
        // pass.
        return admissionService.timeDelayUpdate(param);
    }



    /**
     *@Description // 病人主动结束就诊
                  @Param reqVO
     * @return ResultData<String>
     */
    @RequestMapping(value = "/patientEndAdm", method = RequestMethod.POST)
    @PatientAppTag
    @ApiOperation(value = "病人主动结束就诊", notes = "患者端APP调用")
    public ResultData<String> patientEndAdm(@RequestBody PatientEndAdmReqVO reqVO, BindingResult bindingResult){

        // The reply is whatever ResultData the service builds for the patient ending the visit.
        return admissionService.patientEndAdm(reqVO);
    }



    /**
     *@Description :: 医生拒绝就诊，修改记录
     **/
    @ApiOperation(value = "医生拒绝就诊，记录修改", notes = "医生拒绝咨询，修改记录状态，添加拒绝理由信息")
    @RequestMapping(value = "/updateRefuseAdm", method = RequestMethod.POST)
    public ResultData<String> updateRefuseAdm(@RequestBody @Validated UpdateRefuseAdmDTO updateRefuseAdmDTO,
                                                                                BindingResult bindingResult,
                                                                                HttpServletRequest request){
        // Validation failures are answered before the service updates the visit status or stores
        // the refusal reason.
        if (bindingResult.hasErrors()) {
            return new ResultData<String>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.updateRefuseAdm(updateRefuseAdmDTO);
    }

    @ApiOperation(value = "医生主动结束就诊，记录修改", notes = "医生主动结束咨询，修改记录状态")
    @RequestMapping(value = "/updateFinisheAdm", method = RequestMethod.POST)
    public ResultData<UpdateAdmissionDTO> updateFinisheAdm(@RequestBody @Validated UpdateAdmissionDTO updateAdmissionDTO,
                                              BindingResult bindingResult,
                                              HttpServletRequest request){
        // The service returns the updated UpdateAdmissionDTO, so the caller can read the visit
        // state after the finish.
        if (bindingResult.hasErrors()) {
            return new ResultData<UpdateAdmissionDTO>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.updateFinishAdm(updateAdmissionDTO);
    }

    /**
     * 医生端订单记录详情查询
     * @param param
     * @return
     */
    @ApiOperation(value = "医生端订单记录详情查询", notes = "详情查询包含：就诊记录，订单记录，病人信息，病例")
    @RequestMapping(value = "/queryDocAdvisoryDetail", method = RequestMethod.POST)
    public ResultData<DocAdvisoryDetailVo> queryDocAdvisoryDetail(@RequestBody @Validated AdvisoryDetailDTO param,
                                                                  BindingResult bindingResult){
        // Bean-validation failures on AdvisoryDetailDTO are answered with the first field error,
        // and the service is not called.
        if (bindingResult.hasErrors()) {
            return new ResultData<DocAdvisoryDetailVo>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admissionService.queryDocAdvisoryDetail(param);
    }


    /**
     *@Description 接单：修改医生接单状态，请求头中的Accept-Language一并传入
     **/
    @ApiOperation(value = "接单", notes = "个人接单与团队接单已整合")
    @RequestMapping(value = "/docReceiveOrder", method = RequestMethod.POST)
    public ResultData<AdmDateVo> personReceiveOrder(@RequestBody @Validated UpdateDoctorAdmissionStatusDto updateDoctorAdmissionStatusDto,
                                                    HttpServletRequest request){

        // There is no BindingResult here, so a validation failure throws before this method runs.
        // JSON.toJSONString logs the header value in quotes, or as null when the header is
        // missing.
        log.info("Accept-Language :{}", JSON.toJSONString(request.getHeader("Accept-Language")));
        // The header is copied into the DTO so the service can use the caller's language; a
        // missing header leaves it null.
        updateDoctorAdmissionStatusDto.setAcceptLanguage(request.getHeader("Accept-Language"));
        return admissionService.updateDoctorAdmissionStatus(updateDoctorAdmissionStatusDto);
    }


    /**
     * Validates, copies the Accept-Language header and delegates like docReceiveOrder, but it
     * answers validation errors itself and returns BaseResponse.
     */
    @ApiOperation(value = "接单(中日友好)", notes = "个人接单(中日友好)")
    @RequestMapping(value = "/getOrderForsinoJapaneseFriendship", method = RequestMethod.POST)
    public BaseResponse<AdmDateVo> getOrderForsinoJapaneseFriendship(@RequestBody @Validated UpdateDoctorAdmissionStatusDto updateDoctorAdmissionStatusDto,
                                                    BindingResult bindingResult,
                                                    HttpServletRequest request){

        //校验数据格式是否正常
        if (bindingResult.hasErrors()) {
            return  BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }

        // The header is read after validation, so rejected requests are not logged.
        log.info("Accept-Language :{}", JSON.toJSONString(request.getHeader("Accept-Language")));
        updateDoctorAdmissionStatusDto.setAcceptLanguage(request.getHeader("Accept-Language"));
        return admissionService.getOrderForsinoJapaneseFriendship(updateDoctorAdmissionStatusDto);
    }

    /**
     *@Description//添加诊疗意见
                @Param medicalOpinion
     * @return BaseResponse<String>
     */
    @ApiOperation(value = "添加诊疗意见", notes = "诊疗意见")
    @RequestMapping(value = "/medicalopinion", method = RequestMethod.POST)
    public BaseResponse<String> medicalOpinion(@RequestBody MedicalOpinionDto medicalOpinion,
                                               HttpServletRequest request){

        // The body has no @Validated, so any required-field checks for the medical opinion are
        // left to the service.
        return  admissionService.medicalOpinion(medicalOpinion);
    }

    /**
     * 确认医生是否需要通知
     *
     * @param param
     * @return
     */
    @DoctorAppTag
    @PostMapping("/infirmInformStatus")
    @ApiOperation(value = "确认医生是否需要通知", notes = "确认医生是否需要通知")
    public ResultData<InfirmInformStatusRes> infirmInformStatus(@RequestBody @Validated InfirmInformStatusReq param) {
        // Without a BindingResult parameter, an invalid InfirmInformStatusReq makes Spring throw a
        // validation exception instead of returning a ResultData error.
        return admissionService.infirmInformStatus(param);
    }
    /**
     * 医生端超时结束
     *
     * @param admId
     * @return
     */
    @GetMapping("/updateStatusForTimeOut")
    @ApiOperation(value = "医生端超时结束", notes = "医生端超时结束")
    public BaseResponse<Integer> updateStatusForTimeOut(@RequestParam String admId) {
        // admId is a required query parameter by default, so a call without it fails in Spring
        // before the service is reached. The Integer in the reply comes from the service.
        return admissionService.updateStatusForTimeOut(admId);
    }

}
