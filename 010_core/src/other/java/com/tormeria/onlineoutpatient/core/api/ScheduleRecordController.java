/*
 * Exposes scheduling operations under /schedulerecord as POST endpoints that take JSON bodies,
 * each marked with the patient-app tag annotation. Every handler logs a fixed message and passes
 * its request object straight to ScheduleRecordService. It returns that service's BaseResponse
 * unchanged, so the service decides success, error codes and payloads. Only the booking check
 * validates its input here, turning the first field error into an error response before the
 * service is reached.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorAppointmentDto;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorNumbered;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorSchedulingDto;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.NumeralVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.SchedulingVo;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.ScheduleRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/schedulerecord")
@Api(tags = {"排班API"})
public class ScheduleRecordController {

    // Shared by all handlers; most messages are fixed labels, but the status update also logs the
    // whole request entity.
    private static final Logger log = LoggerFactory.getLogger(ScheduleRecordController.class);

    @Autowired
    private ScheduleRecordService scheduleRecordService;

    @RequestMapping(value = "/insert",method = RequestMethod.POST)
    @ApiOperation("增加排班")
    @PatientAppTag
    public BaseResponse<Integer> insert(@RequestBody ScheduleRecordEntity record){
        log.info("增加排班");
        // The response, including its Integer result, comes from the service as is; the controller
        // adds no wrapping or exception handling.
        return scheduleRecordService.insert(record);
    }

    @RequestMapping(value = "/updateStatus", method = RequestMethod.POST)
    @ApiOperation("修改排班状态")
    @PatientAppTag
    public BaseResponse updateStatus(@RequestBody ScheduleRecordEntity recordEntity){
        // toString() runs on the bound entity before the service call, so the log reflects the
        // request exactly as it was received.
        log.info("修改排班状态,传入的参数:{}",recordEntity.toString());
        return scheduleRecordService.updateStatus(recordEntity);
    }

    @RequestMapping(value = "/getlistdoctorappointment",method = RequestMethod.POST)
    @ApiOperation("查看医生排号情况")
    @PatientAppTag
    public BaseResponse<NumeralVo> getListDoctorAppointment(@RequestBody DoctorAppointmentDto dto){
        log.info("查看医生排号情况");
        return scheduleRecordService.getListDoctorAppointment(dto);
    }

    @RequestMapping(value = "/getbydoctorid",method = RequestMethod.POST)
    @ApiOperation("查看医生是否排过号")
    @PatientAppTag
    public BaseResponse<String> getByDoctorId(@RequestBody DoctorNumbered doctorNumbered){
        log.info("查看医生是否排过号");
        return scheduleRecordService.getByDoctorId(doctorNumbered);
    }

    @RequestMapping(value = "/getlistdoctorscheduling",method = RequestMethod.POST)
    @ApiOperation("查看医生排班情况")
    @PatientAppTag
    public BaseResponse<List<SchedulingVo>> getListDoctorScheduling(@RequestBody DoctorSchedulingDto dto){
        log.info("查看医生排班情况");
        return scheduleRecordService.getListDoctorScheduling(dto);
    }

    @RequestMapping(value = "/patientsubscribe",method = RequestMethod.POST)
    @ApiOperation("患者端判断是否可预约")
    @PatientAppTag
    public BaseResponse<PaientBookVo> patientSubscribe(@Valid @RequestBody PatientBookDTO dto, BindingResult bindingResult){
        // Bean Validation on PatientBookDTO fills bindingResult. Because the BindingResult
        // parameter follows the @Valid argument, Spring passes failures here instead of rejecting
        // the request, so this check is what stops invalid input.
        if(bindingResult.hasErrors()){
            // Only the message of the first field error is returned, so a client sees one problem
            // at a time even when several fields fail.
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("患者端判断是否可预约");
        return scheduleRecordService.patientSubscribe(dto);
    }
}
