/*
 * Handles the doctor-side admission endpoints under /doctor_admission: a paged web list of a
 * patient's admission records, an IM-page record list, starting and ending an admission, and
 * adding or reading a medical opinion. Every handler hands its request to the one injected
 * DoctorAdmissonService and wraps or passes on the reply as a BaseResponse. The paged list, the IM
 * list and opinion creation are bean-validated first, and the first field error's message comes
 * back as an error response without reaching the service. The class holds no state besides the
 * service reference and sets no order between the start and end calls.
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 医生端接诊记录信息
 */
@RestController
@RequestMapping("/doctor_admission")
@Api(tags = "医生端就诊记录API")
public class DoctorAdmissionController {

    private static final Logger log = LoggerFactory.getLogger(DoctorAdmissionController.class);

    /**
     * The single service every handler in this class delegates to; it is injected by Spring, so
     * the field is null if the class is built by hand outside the container.
     */
    @Autowired
    private DoctorAdmissonService doctorAdmissionService;


    @ApiOperation("查询医生web端患者的就诊记录列表")
    @PostMapping("/queryDoctorWebAdmission")
    public BaseResponse<PageResult<GetDoctorWebAdmissionVoRes>> getDoctorWebAdmission(@RequestBody @Valid GetDoctorWebAdmissionVoReq getDoctorAdmissionReq,
                                                                                      BindingResult bindingResult) {
        // Only field errors stop the request here; object-level constraint errors would still let
        // the call through to the service.
        if (bindingResult.hasFieldErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Logging happens after validation, so rejected requests leave no log line from this
        // handler.
        log.info("查询医生web端患者的就诊记录{}",getDoctorAdmissionReq.toString());
        // The service returns a bare PageResult, which is wrapped in a success response here.
        return BaseResponse.success(doctorAdmissionService.getDoctorWebAdmission(getDoctorAdmissionReq));
    }

    @ApiOperation("医生web端IM页面就诊记录查询")
    @GetMapping("/getIMPatientAdmission")
    @DoctorAppTag
    public BaseResponse<List<GetIMPatientAdmissionVoRes>> getIMPatientAdmission(@Valid GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq,
                                                                                BindingResult bindingResult){
        if (bindingResult.hasFieldErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("医生web端IM页面就诊查询{}",getIMPatientAdmissionVoReq.toString());
        // The list comes straight from the service and is wrapped in a success response unchanged.
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResList = doctorAdmissionService.getIMPatientAdmission(getIMPatientAdmissionVoReq);
        return BaseResponse.success(getIMPatientAdmissionVoResList);
    }


    @ApiOperation("医生端接诊IM接口")
    @PostMapping("/doctorAdmission")
    public BaseResponse doctorAdmission(@RequestBody DoctorAdmissionVoReq doctorAdmissionVoReq){
        // Only AdmissionException becomes an error response carrying its message; any other
        // exception from the service propagates out of the handler.
        try {
            doctorAdmissionService.doctorAdmission(doctorAdmissionVoReq);
        } catch (AdmissionException e) {
            // The trace goes to standard error, not to the class logger.
            e.printStackTrace();
            return BaseResponse.error(e.getMessage());
        }
        // This log line is reached only when the service call finished without an
        // AdmissionException.
        log.info("修改就诊状态{}",doctorAdmissionVoReq.toString());
        return BaseResponse.success();
    }

    @ApiOperation("医生端添加诊疗意见")
    @PostMapping("/addDoctorMedicalOpinion")
    public BaseResponse<DoctorMedicalOpinionVoRes> addDoctorMedicalOpinion(@RequestBody @Valid AddDoctorMedicalOpinionReqVo doctorMedicalOpinionVoReq,
                                                                           BindingResult bindingResult){
        if (bindingResult.hasFieldErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("添加诊疗意见{}",doctorMedicalOpinionVoReq.toString());
        // The service builds the whole BaseResponse, including any failure, so the controller
        // returns it unchanged.
        return doctorAdmissionService.addDoctorMedicalOpinion(doctorMedicalOpinionVoReq);
    }


    /**
     * No validation and no exception handling here: success is returned whenever the service
     * returns normally.
     */
    @ApiOperation("医生端结束就诊IM接口")
    @PostMapping("/endDoctorAdmission")
    public BaseResponse endDoctorAdmission(@RequestBody DoctorAdmissionVoReq doctorAdmissionVoReq){
        // This handler logs before the service call, so an attempt is logged even if the call then
        // throws.
        log.info("修改就诊状态{}",doctorAdmissionVoReq.toString());
        doctorAdmissionService.endDoctorAdmission(doctorAdmissionVoReq);
        return BaseResponse.success();
    }

    /**
     * A query served over POST that reuses the admission request type; the service builds the
     * response itself.
     */
    @ApiOperation("医生端查询诊疗意见接口")
    @PostMapping("/getDoctorMedicalOpinion")
    public BaseResponse<DoctorMedicalOpinionVoRes> getDoctorMedicalOpinion(@RequestBody DoctorAdmissionVoReq doctorAdmissionVoReq ){
        log.info("查询诊疗意见{}",doctorAdmissionVoReq.toString());
        return doctorAdmissionService.getDoctorMedicalOpinion(doctorAdmissionVoReq);
    }



}
