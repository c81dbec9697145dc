/*
 * Routes schedule requests under /schedulerecord to ScheduleRecordService, covering creating
 * schedule records, stopping or resuming clinics for a schedule or for a doctor, weekly schedule
 * views for doctors and the admin side, patient booking eligibility, and department and doctor
 * lookups for an organization. Every handler returns the service's BaseResponse as it is, so
 * success, error messages and data all come from the service. Only insert and patientSubscribe
 * validate their bodies with @Valid. insert has no BindingResult, so Spring rejects an invalid
 * body with an exception before the handler runs, while patientSubscribe receives the errors and
 * turns the first one into an error response.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.doctoruser.api.pojo.base.entity.DoctorEntity;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestUpdateScheduleStatusVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ResponseGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.UpdateScheduByDoc;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.ScheduleRecordService;
import com.tormeria.onlineoutpatient.core.vo.DeptInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.InsertScheduleRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewResVo;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/schedulerecord")
@Api(tags = "排班API")
public class ScheduleRecordController {

    private static final Logger log = LoggerFactory.getLogger(ScheduleRecordController.class);

    /**
     * The only collaborator, and every endpoint delegates to it.
     */
    @Autowired
    private ScheduleRecordService scheduleRecordService;


    /**
     * 增加排班
     *
     * @param record
     * @return
     */
    @RequestMapping(value = "/insert", method = RequestMethod.POST)
    @ApiOperation("增加排班")
    public BaseResponse<String> insert(@RequestBody @Valid InsertScheduleRecordReqVo record) {
        // Reached only after InsertScheduleRecordReqVo has passed bean validation.
        return scheduleRecordService.insert(record);

    }


    /**
     * 停诊复诊
     *
     * @param updateScheduleStatusVo
     * @return
     */
    @RequestMapping(value = "/updateStatus", method = RequestMethod.POST)
    @ApiOperation("医生停/复诊")
    public BaseResponse<String> updateStatus(@RequestBody RequestUpdateScheduleStatusVo updateScheduleStatusVo) {

        // The body has no @Valid, so any checking of the status request is left to the service.
        return scheduleRecordService.updateStatus(updateScheduleStatusVo);

    }


    /**
     * Takes a per-doctor UpdateScheduByDoc body and shares its Swagger summary with updateStatus,
     * so the two operations are told apart only by their paths.
     */
    @RequestMapping(value = "/updateStatusAllDoc", method = RequestMethod.POST)
    @ApiOperation("医生停/复诊")
    public BaseResponse<String> updateStatusAllDoc(@RequestBody UpdateScheduByDoc updateScheduleStatusVo) {

        return scheduleRecordService.updateStatusAllDoc(updateScheduleStatusVo);

    }

    /**
     * 获取医生一周的排班信息
     *
     * @param getScheduleForWeekVo
     * @return
     */
    @RequestMapping(value = "/getscheduleforweek", method = RequestMethod.POST)
    @ApiOperation("获取医生一周的排班")
    public BaseResponse<List<ResponseGetScheduleForWeekVo>> getScheduleForWeek(@RequestBody RequestGetScheduleForWeekVo getScheduleForWeekVo) {

        // The body is passed through unvalidated, and the result is one response entry per element
        // of the service's list.
        return scheduleRecordService.getScheduleForWeek(getScheduleForWeekVo);

    }

    /**
     * 患者端判断是否可预约
     *
     * @param scheduleRecord
     * @param bindingResult
     * @return
     */
    @RequestMapping(value = "/patientsubscribe", method = RequestMethod.POST)
    @ApiOperation("患者端判断是否可预约")
    @PatientAppTag
    public BaseResponse<PaientBookVo> patientSubscribe(@Valid @RequestBody PatientBookDTO scheduleRecord, BindingResult bindingResult) {
        // Because a BindingResult parameter follows the @Valid body, Spring does not throw on
        // invalid input, and this check is the only thing that stops it.
        if (bindingResult.hasErrors()) {
            // getFieldError gives the first field error, and its default message becomes the error
            // text, so a caller learns about one invalid field per request.
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("患者端判断是否可预约");
        // Reached only when the body passed validation.
        return scheduleRecordService.patientSubscribe(scheduleRecord);

    }


    /**
     * 管理端排班列表
     *
     * @param scheduleForWeekNewReqVo
     * @return
     */
    @RequestMapping(value = "/scheduleForWeekNew", method = RequestMethod.POST)
    @ApiOperation("管理端排班列表")
    public BaseResponse<List<ScheduleForWeekNewResVo>> scheduleForWeekNew(@RequestBody ScheduleForWeekNewReqVo scheduleForWeekNewReqVo) {
        // Admin-side weekly list, passed through without validation.
        return scheduleRecordService.scheduleForWeekNew(scheduleForWeekNewReqVo);
    }


    /**
     * 获取科室信息及科室下医生信息
     *
     * @param organId
     * @param serviceCode
     * @return
     */
    @RequestMapping(value = "/getDeptAndDoctorInfo", method = RequestMethod.GET)
    @ApiOperation("获取科室信息及科室下医生信息")
    public BaseResponse<List<DeptInfoResVo>> DeptAndDoctorInfo(@RequestParam(value = "organId") String organId,
                                                               @RequestParam(value = "serviceCode", defaultValue = "") String serviceCode) {
        // organId is required and serviceCode defaults to an empty string, so the service receives
        // "" rather than null when the caller omits it.
        return scheduleRecordService.deptAndDoctorInfo(organId, serviceCode);
    }

    /**
     * 获取科室下医生信息
     *
     * @param organId
     * @param deptId
     * @param serviceCode
     * @return
     */
    @RequestMapping(value = "/getDoctorInfo", method = RequestMethod.GET)
    @ApiOperation("获取科室下医生信息")
    public BaseResponse<List<DoctorEntity>> getDoctorInfo(@RequestParam(value = "organId") String organId,
                                                          @RequestParam(value = "deptId") String deptId,
                                                          @RequestParam(value = "serviceCode", defaultValue = "") String serviceCode) {
        // organId and deptId are both required, while serviceCode falls back to an empty string
        // the same way as in getDeptAndDoctorInfo.
        return scheduleRecordService.getDoctorInfo(organId, deptId, serviceCode);
    }


}
