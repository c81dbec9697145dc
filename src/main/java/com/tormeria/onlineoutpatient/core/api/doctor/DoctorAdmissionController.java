/*
 * Serves the doctor-side visit-record endpoints under /doctor_admission: listing records for the
 * web page and the IM page, accepting and ending a visit, and adding or reading a medical opinion.
 * Each handler delegates to DoctorAdmissonService. The two list queries wrap the service result in
 * BaseResponse.success, and the opinion handlers return the service's BaseResponse unchanged. The
 * accept and end handlers return an empty success. Validated handlers check the BindingResult
 * first and answer with the first field error's message.
 */
package com.tormeria.onlineoutpatient.core.api.doctor;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorAdmissonService;
import com.tormeria.onlineoutpatient.core.vo.AddDoctorMedicalOpinionReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.DoctorMedicalOpinionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoRes;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 医生端就诊记录
 */
@RestController
@RequestMapping(value = "/doctor_admission")
@Api(tags = "医生端就诊记录API")
public class DoctorAdmissionController {

    /**
     * Logs each request's toString() output; when a visit is accepted, the log is written only
     * after the service call succeeds.
     */
    private static final Logger log = LoggerFactory.getLogger(DoctorAdmissionController.class);
    @Autowired
    private DoctorAdmissonService doctorAdmissionService;

    /**
     * 查询医生web端 就诊记录
     *
     * @param getDoctorAdmissionReq
     * @param bindingResult
     */
    @ApiOperation(value = "查询医生web端患者的就诊记录列表",httpMethod = "POST",notes = "查询医生web端患者的就诊记录列表")
    @RequestMapping(value = "/queryDoctorWebAdmission", method = RequestMethod.POST)
    public BaseResponse<PageResult<GetDoctorWebAdmissionVoRes>> getDoctorWebAdmission(@RequestBody @Valid GetDoctorWebAdmissionVoReq getDoctorAdmissionReq,
                                                                                      BindingResult bindingResult) {
        // hasFieldErrors ignores object-level errors, so only per-field constraint failures on the
        // request stop the query here.
        if (bindingResult.hasFieldErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("查询医生web端患者的就诊记录{}", getDoctorAdmissionReq.toString());


        // The service returns a bare PageResult, which is wrapped here, so a service exception is
        // not converted into an error response by this method.
        return BaseResponse.success(doctorAdmissionService.getDoctorWebAdmission(getDoctorAdmissionReq));
    }

    /**
     * 医生web端IM页面 就诊记录
     *
     * @param getIMPatientAdmissionVoReq
     * @param bindingResult
     */
    @ApiOperation(value = "医生web端IM页面就诊记录查询",notes = "医生web端IM页面就诊记录查询")
    @GetMapping("/getIMPatientAdmission")
    @DoctorAppTag
    public BaseResponse<List<GetIMPatientAdmissionVoRes>> getIMPatientAdmission(@Valid GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq,
                                                                                BindingResult bindingResult) {
        // The request object has no @RequestBody, so Spring binds it from the GET query
        // parameters, and failed constraints on those fields are reported here.
        if (bindingResult.hasFieldErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("医生web端IM页面就诊查询{}", getIMPatientAdmissionVoReq.toString());

        // Whatever list the service returns, an empty one included, is wrapped as a success; this
        // handler does not treat an absence of records as an error.
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResList = doctorAdmissionService.getIMPatientAdmission(
                getIMPatientAdmissionVoReq);
        return BaseResponse.success(getIMPatientAdmissionVoResList);
    }


    /**
     * 医生接诊改变就诊记录状态
     *
     * @param doctorAdmissionVoReq
     */
    @ApiOperation(value = "医生端接诊IM接口",notes = "医生端接诊IM接口")
    @RequestMapping(value = "/doctorAdmission", method = RequestMethod.POST)
    public BaseResponse doctorAdmission(@RequestBody DoctorAdmissionVoReq doctorAdmissionVoReq) {
        // Only AdmissionException is caught and turned into an error response carrying its
        // message; any other exception propagates out of this method.
        try {
            doctorAdmissionService.doctorAdmission(doctorAdmissionVoReq);
        } catch (AdmissionException e) {
            e.printStackTrace();
            // The exception message becomes the error text the client sees, and returning here
            // skips the success log below for a rejected admission.
            return BaseResponse.error(e.getMessage());
        }
        log.info("修改就诊状态{}", doctorAdmissionVoReq.toString());
        return BaseResponse.success();
    }

    /**
     * 医生端添加诊疗意见
     * @param doctorMedicalOpinionVoReq 添加诊疗意见入参
     * @param bindingResult 校验结果
     */
    @ApiOperation(value = "医生端添加诊疗意见",notes = "医生端添加诊疗意见")
    @RequestMapping(value = "/addDoctorMedicalOpinion",method = RequestMethod.POST)
    public BaseResponse<DoctorMedicalOpinionVoRes> addDoctorMedicalOpinion(@RequestBody @Valid
                                                                                       AddDoctorMedicalOpinionReqVo doctorMedicalOpinionVoReq,BindingResult bindingResult){
        if (bindingResult.hasFieldErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("添加诊疗意见{}", doctorMedicalOpinionVoReq.toString());
        // The service builds the whole BaseResponse, including any error, so its outcome reaches
        // the client unchanged.
        return doctorAdmissionService.addDoctorMedicalOpinion(doctorMedicalOpinionVoReq);
    }

    /**
     * 医生端结束就诊记录
     *
     * @param doctorAdmissionVoReq
     */
    @ApiOperation(value = "医生端结束就诊IM接口",notes = "医生端结束就诊IM接口")
    @RequestMapping(value = "/endDoctorAdmission", method = RequestMethod.POST)
    public BaseResponse endDoctorAdmission(@RequestBody DoctorAdmissionVoReq doctorAdmissionVoReq) {
        // Unlike the admission handler, this one catches no exception and logs before the service
        // call, so a failed end is still logged as a status change.
        log.info("修改就诊状态{}", doctorAdmissionVoReq.toString());
        doctorAdmissionService.endDoctorAdmission(doctorAdmissionVoReq);
        return BaseResponse.success();
    }

    /**
     * 医生端查询诊疗意见接口
     *
     * @param doctorAdmissionVoReq 就诊记录入参
     */
    @ApiOperation(value = "医生端查询诊疗意见接口",notes = "医生端查询诊疗意见接口")
    @RequestMapping(value = "/getDoctorMedicalOpinion",method = RequestMethod.POST)
    public BaseResponse<DoctorMedicalOpinionVoRes> getDoctorMedicalOpinion(@RequestBody DoctorAdmissionVoReq doctorAdmissionVoReq) {
        log.info("查询诊疗意见{}", doctorAdmissionVoReq.toString());
        // The request body carries no @Valid, so no constraint check happens in this handler, and
        // the service's response is returned as is.
        return doctorAdmissionService.getDoctorMedicalOpinion(doctorAdmissionVoReq);
    }


}
