/*
 * Exposes the medical-record endpoints under /medicalRecord as thin REST handlers that bind a
 * request and hand it to PatientMedicalRecordService, returning the service's result object as is.
 * Handlers that declare a BindingResult turn the first field-level validation message into an
 * error ResultData (or BaseResponse) instead of letting Spring reject the request. The two
 * doctor-facing handlers add caller identity from the HTTP request: one copies the token header
 * into the DTO, the other reads the doctor id from a map stored as a request attribute. No state
 * is kept between calls beyond the injected collaborators.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.FindPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryByAdmissionIdDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientMedicalRecordDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryRecordsByTimeReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.InsertPatientMedicalRecordVO;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordDetailsVo;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.QueryAdmissionVo;
import com.tormeria.onlineoutpatient.common.vo.QueryPatientMedicalRecordDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordsByTimeRes;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoRes;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "患者病历API")
@RequestMapping("/medicalRecord")
public class PatientMedicalRecordController {

    private static final Logger log = LoggerFactory.getLogger(PatientMedicalRecordController.class);

    @Autowired
    private PatientMedicalRecordService patientMedicalRecordService;

    @Resource
    OrderMapper orderMapper;


    @PostMapping("/insert")
    @ApiOperation("新建病历")
    @PatientAppTag
    public ResultData<InsertPatientMedicalRecordVO>insertPatientMedicalRecord(@RequestBody @Validated InsertPatientMedicalRecordDTO dto, BindingResult bindingResult){
        // Because a BindingResult parameter follows the validated body, Spring reports constraint
        // violations here instead of throwing; only the first field error's default message is
        // sent back, and the service is not called.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Logging happens only after validation passes, so rejected requests leave no entry.
        log.info("新建病历"+dto.toString());
        ResultData<InsertPatientMedicalRecordVO> resultData=patientMedicalRecordService.insertPatientMedicalRecord(dto);
        return resultData;
    }

    @PostMapping("/findByIdDetails")
    @ApiOperation(value = "im聊天界面(医生端)",notes = "im聊天界面")
    @DoctorAppTag
    public ResultData<PatientMedicalRecordDetailsVo> findAdmissionByAdmissionId(@RequestBody @Validated QueryByAdmissionIdDTO dto,HttpServletRequest request){
        // No BindingResult follows the body here, so a validation failure makes Spring throw
        // before this method runs. The access token is taken from the "token" header and
        // overwrites any value the body carried; the service receives it inside the DTO.
        dto.setAccessToken(request.getHeader("token"));
        // Logs only whether the token is non-blank, never the token itself.
        log.info("getAccessToken present:{}", StringUtils.isNotBlank(dto.getAccessToken()));
        ResultData<PatientMedicalRecordDetailsVo> re=patientMedicalRecordService.findAdmissionByAdmissionId(dto);
        return re;
    }

    @PostMapping("/findAdmission")
    @ApiOperation(value = "im聊天界面(大众端)",notes = "im聊天界面")
    @PatientAppTag
    public ResultData<QueryAdmissionVo> findAdmission(@RequestBody @Validated QueryByAdmissionIdDTO dto, BindingResult bindingResult){
        // Same body type as the doctor-side lookup, but no token is attached, so the service gets
        // only what the client sent.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        ResultData<QueryAdmissionVo> re=patientMedicalRecordService.findAdmission(dto);
        return re;
    }

    @PostMapping("/queryRecentRecords")
    @ApiOperation(value = "通过时间段查询指定病人和当前医生的咨询记录中提交的病例信息列表", notes = "如果不传时间限制，默认为三天内")
    @DoctorAppTag
    public ResultData<List<QueryRecordsByTimeRes>> queryRecentRecords(@RequestBody @Validated QueryRecordsByTimeReq param,
                                                                      BindingResult bindingResult,
                                                                      HttpServletRequest request){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Relies on a Map<String,String> having been stored under the tokenValues request
        // attribute earlier in the request's processing; the cast is unchecked.
        Map<String,String> mapValues = (Map<String,String>) request.getAttribute("tokenValues");
        // A blank or absent doctorId yields a login-error result instead of a query, for example
        // when tokenValues has doctorId set to "" or has no doctorId key at all.
        if(StringUtils.isBlank(mapValues.get("doctorId"))){
            return  new ResultData().error("登陆信息有误,请重新登陆");
        }
        // The doctor id from the request context replaces any doctorId the body carried, so the
        // query is always scoped to the caller identified by tokenValues.
        param.setDoctorId(mapValues.get("doctorId"));
        ResultData<List<QueryRecordsByTimeRes>> re = patientMedicalRecordService.queryRecentRecords(param);
        return re;
    }

    @PostMapping("/queryRecordDetails")
    @ApiOperation(value = "查询病例详情", notes = "购买流程选择病例进入预设新建病例页面")
    @PatientAppTag
    public ResultData<QueryPatientMedicalRecordDetailsVO> queryRecordDetails(@RequestBody @Validated QueryPatientMedicalRecordDetailsDTO param, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        ResultData<QueryPatientMedicalRecordDetailsVO> re =patientMedicalRecordService.queryRecordDetails(param);
        return re;
    }

    @PostMapping("/findByPatientIdList")
    @ApiOperation("通过病人id和状态查询所有病历基本信息列表")
    @PatientAppTag
    public ResultData<List<PatientMedicalRecordVo>>findByPatientIdPatientMedicalRecordDetails(@RequestBody @Validated FindPatientMedicalRecordDTO dto, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        ResultData<List<PatientMedicalRecordVo>> re=patientMedicalRecordService.findPatientMedicalRecord(dto);
        return re;
    }

    @PostMapping("/getDoctorWebImPatientMedicalDetail")
    @ApiOperation("医生web端im页面查询患者病情资料")
    @PatientAppTag
    public BaseResponse<GetDoctorWebImPatientMedicalDetailVoRes>getDoctorWebImPatientMedicalDetail(@RequestBody@Valid GetDoctorWebImPatientMedicalDetailVoReq getDoctorWebImPatientMedicalDetailVoReq, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Returns BaseResponse rather than ResultData, so the validation error above is built with
        // BaseResponse.error; @Valid triggers the same bean validation as @Validated does on the
        // other handlers.
        BaseResponse<GetDoctorWebImPatientMedicalDetailVoRes> re=patientMedicalRecordService.getDoctorWebImPatientMedicalDetail(getDoctorWebImPatientMedicalDetailVoReq);
        return re;
    }

    @GetMapping("/getPatientInfo")
    @ApiOperation("获取患者信息")
    @PatientAppTag
    public BaseResponse<List<PatientEntity>>getPatientInfo(PatientEntity pojo){
        // Without @RequestBody on this GET, Spring fills the PatientEntity from query parameters
        // whose names match its properties; unmatched parameters are ignored and omitted ones stay
        // as the entity's constructor leaves them.
        BaseResponse<List<PatientEntity>>re=patientMedicalRecordService.getPatientInfo(pojo);
        return re;
    }

    @GetMapping("/getMedicalWord")
    @ApiOperation("获取病历url")
    public BaseResponse<String>getMedicalWord(@RequestParam("medicalRecordId")String medicalRecordId){
        // medicalRecordId is a required query parameter, so a request without it is rejected by
        // Spring before the service is called. Unlike the other handlers, this one carries neither
        // app-tag annotation.
        return  patientMedicalRecordService.getMedicalWord(medicalRecordId);
    }

}
