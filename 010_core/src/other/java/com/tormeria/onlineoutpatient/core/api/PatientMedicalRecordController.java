/*
 * Serves patient medical record endpoints under /medicalRecord: creating a record, loading
 * admission data for the doctor-side and patient-side chat screens, querying one record's details,
 * and listing a patient's records. Each handler passes its DTO to PatientMedicalRecordService and
 * returns that service's ResultData unchanged. The insert, patient-side admission, details and
 * list handlers first check the BindingResult; on failure they answer with the first field error's
 * message and skip the service. The patient app tag marks every endpoint except the doctor-side
 * admission lookup, which carries the doctor tag.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.alibaba.fastjson.JSON;
import com.tormeria.onlineoutpatient.common.dto.FindPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryByAdmissionIdDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientMedicalRecordDetailsDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.InsertPatientMedicalRecordVO;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordDetailsVo;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.QueryAdmissionVo;
import com.tormeria.onlineoutpatient.common.vo.QueryPatientMedicalRecordDetailsVO;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 患者病历接口
 */
@RestController
@RequestMapping("/medicalRecord")
@Api(tags ="患者病历API")
public class PatientMedicalRecordController {

    /**
     * Class-level logger, used only by the insert endpoint to record the incoming DTO.
     */
    private static final Logger log = LoggerFactory.getLogger(PatientMedicalRecordController.class);


    /**
     * This field-injected service holds all the record logic, and each handler returns its
     * ResultData as is.
     */
    @Autowired
    private PatientMedicalRecordService patientMedicalRecordService;


    /**
     * 新建病历插入
     * @param dto
     * @return
     */
    @PostMapping("/insert")
    @ApiOperation("新建病历")
    @PatientAppTag
    public ResultData<InsertPatientMedicalRecordVO> insertPatientMedicalRecord(@RequestBody @Validated InsertPatientMedicalRecordDTO dto,
                                                                           BindingResult bindingResult){
        // Because a BindingResult is declared right after the validated body, Spring reports
        // constraint failures here instead of throwing. The first field error's message becomes
        // the error response, and nothing is inserted.
        if(bindingResult.hasErrors()){
            return new ResultData<InsertPatientMedicalRecordVO>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The log line runs only after validation passes, so rejected requests are not logged. The
        // whole DTO is serialized with fastjson, so every field it holds ends up in the log.
        log.info("新建病历=>{}", JSON.toJSONString(dto));
        // Whatever ResultData the service returns, success or error, is sent back unchanged.
        return patientMedicalRecordService.insertPatientMedicalRecord(dto);
    }

    /**
     * im聊天界面(医生端)
     * @param dto
     * @param request
     * @return
     */
    @PostMapping("/findByIdDetails")
    @ApiOperation(value = "im聊天界面(医生端)", notes = "im聊天界面")
    @DoctorAppTag
    public ResultData<PatientMedicalRecordDetailsVo> findAdmissionByAdmissionId(@RequestBody @Validated QueryByAdmissionIdDTO dto,
                                                                                BindingResult bindingResult, HttpServletRequest request){

        // Takes the same QueryByAdmissionIdDTO as the patient-side findAdmission below. The two
        // differ in the view they return, PatientMedicalRecordDetailsVo here versus
        // QueryAdmissionVo there, and in the app tag each carries.
        return patientMedicalRecordService.findAdmissionByAdmissionId(dto);
    }

    /**
     * im聊天界面(大众端)
     * @param dto
     * @return
     */
    @PostMapping("/findAdmission")
    @ApiOperation(value = "im聊天界面(大众端)", notes = "im聊天界面")
    @PatientAppTag
    public ResultData<QueryAdmissionVo> findAdmission(@RequestBody @Validated QueryByAdmissionIdDTO dto,
                                                                                BindingResult bindingResult){
        // Uses the same first-field-error short-circuit as insert, so the admission lookup runs
        // only on a valid DTO.
        if(bindingResult.hasErrors()){
            return new ResultData<QueryAdmissionVo>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return patientMedicalRecordService.findAdmission(dto);
    }

    /**
     * 查询病例详情
     *
     * @param param
     * @return
     */
    @PostMapping("/queryRecordDetails")
    @ApiOperation(value = "查询病例详情", notes = "购买流程选择病例进入预设新建病例页面")
    @PatientAppTag
    public ResultData<QueryPatientMedicalRecordDetailsVO> queryRecordDetails(@RequestBody @Validated QueryPatientMedicalRecordDetailsDTO param,
            BindingResult bindingResult) {

        // Invalid input returns the first field error's message before the service is called.
        if(bindingResult.hasErrors()){
            return new ResultData<QueryPatientMedicalRecordDetailsVO>().error(bindingResult.getFieldError().getDefaultMessage());
        }

        return patientMedicalRecordService.queryRecordDetails(param);
    }

    /**
     * 通过病人id和状态查询所有病历基本信息列表
     * @param dto
     * @return
     */
    @PostMapping("/findByPatientIdList")
    @ApiOperation("通过病人id和状态查询所有病历基本信息列表")
    @PatientAppTag
    public ResultData<List<PatientMedicalRecordVo>> findByPatientIdPatientMedicalRecordDetails(@RequestBody @Validated FindPatientMedicalRecordDTO dto,
                                                                                               BindingResult bindingResult){
        // On a valid DTO the service's list result is passed through; on an invalid one no query
        // runs and the first field error's message is returned.
        if(bindingResult.hasErrors()){
            return new ResultData<List<PatientMedicalRecordVo>>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return patientMedicalRecordService.findPatientMedicalRecord(dto);
    }

}
