/*
 * Serves the doctor endpoints under /doctor: each handler reads a JSON body, passes it to a
 * service and returns that service's BaseResponse unchanged. DoctorService handles every endpoint
 * except getDoctorScheduleInfo, which goes to InquiryServiceConfigService. Endpoints whose body
 * carries @Valid or @Validated check the BindingResult first and answer with the first field error
 * instead of calling the service. The controller keeps no state beyond the two injected services,
 * so the endpoints do not depend on each other's call order.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorScheduleDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorListVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.RequstDoctorListForScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.ResponseDoctorListForScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.doctor.RequestCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.doctor.ResponseCountDoctorOrders;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsVo;
import com.tormeria.onlineoutpatient.core.vo.QueryXGDoctorsDTO;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterReqVo;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterResVo;
import com.tormeria.onlineoutpatient.core.vo.ReqSearchParamVo;
import com.tormeria.onlineoutpatient.core.vo.ReqShowSearchRecordVo;
import com.tormeria.onlineoutpatient.core.vo.SearchDoctorDayScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.ReqSaveDeptSearchRecordsVo;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorRes;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusResVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler below is mapped with method POST, so even read-only lookups expect a request body;
 * each path is relative to /doctor.
 */
@RestController
@Api(tags = "医生API")
@RequestMapping(value = "/doctor")
public class DoctorController {

    private static final Logger log = LoggerFactory.getLogger(DoctorController.class);

    /**
     * Target of every delegating call except the home-page lookup; results are returned as is, so
     * error codes and messages come from this service.
     */
    @Autowired
    private DoctorService doctorService;

    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    /**
     * Only the two reflection exceptions the service declares are caught, each turned into an
     * error response carrying the exception's message; any other exception propagates out of the
     * handler.
     */
    @ApiOperation(value = "获取医生列表和服务次数信息", notes = "医生服务feign调用")
    @RequestMapping(value = "/getlistdoctor", method = RequestMethod.POST)
    public BaseResponse<PageResult<DoctorListVo>> getSatfaction(@RequestBody QueryXGDoctorsDTO reqVo,
            BindingResult bindingResult) {
        BaseResponse<PageResult<DoctorListVo>> doctorListVo = null;
        try {
            doctorListVo = doctorService.getSatfaction(reqVo);
        } catch (NoSuchFieldException e) {
            return BaseResponse.error(e.getMessage());
        } catch (IllegalAccessException e) {
            return BaseResponse.error(e.getMessage());
        }
        return doctorListVo;
    }

    @ApiOperation(value = "获取医生主页详情", notes = "医生主页")
    @RequestMapping(value = "/getDoctorScheduleInfo", method = RequestMethod.POST)
    public BaseResponse<DoctorScheduleVo> getDoctorSpreadInfo(@RequestBody @Validated DoctorScheduleDTO req,
            BindingResult bindingResult) {
        // With a BindingResult directly after the validated body, Spring records constraint
        // failures here instead of throwing, so the handler answers with the first field error's
        // default message and the service is never reached. The same guard opens every validated
        // endpoint below.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return inquiryServiceConfigService.getDoctorSpread(req);
    }


    @ApiOperation(value = "获取开通在线问诊的医生列表")
    @RequestMapping(value = "/getDoctorListForSchedule", method = RequestMethod.POST)
    public BaseResponse<List<ResponseDoctorListForScheduleVo>> getDoctorListForSchedule(@RequestBody RequstDoctorListForScheduleVo vo) {
        return doctorService.getDoctorListForSchedule(vo);
    }

    /**
     * Takes the same DoctorScheduleDTO as getDoctorScheduleInfo but without validation; the String
     * payload is produced entirely by the service.
     */
    @ApiOperation(value = "校验该医生是否开通在线问诊服务，并且服务可购买")
    @RequestMapping(value = "/checkDoctorService", method = RequestMethod.POST)
    public BaseResponse<String> checkDoctorService(@RequestBody DoctorScheduleDTO vo){
       return doctorService.checkDoctorService(vo);
    }

    /**
     * Delete, show and save below manage the stored search-box records, and each validates its
     * body before the service touches those records.
     */
    @ApiOperation(value = "清除搜索框中的搜索记录")
    @RequestMapping(value = "/deleteSearchRecord", method = RequestMethod.POST)
    public BaseResponse<List<String>> deleteSearchRecord(@RequestBody @Validated ReqSearchParamVo reqSearchParamVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.deleteSearchRecord(reqSearchParamVo);
    }

    @ApiOperation(value = "展示搜索框搜索记录")
    @RequestMapping(value = "/showSearchRecord", method = RequestMethod.POST)
    public BaseResponse<List<String>> showSearchRecord(@RequestBody @Validated ReqShowSearchRecordVo reqShowSearchRecordVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.showSearchRecord(reqShowSearchRecordVo);
    }

    @ApiOperation(value = "保存搜索框搜索记录")
    @RequestMapping(value = "/saveDeptSearchRecords", method = RequestMethod.POST)
    public BaseResponse<String> saveDeptSearchRecords(@RequestBody @Validated ReqSaveDeptSearchRecordsVo reqSaveDeptSearchRecordsVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.saveDeptSearchRecords(reqSaveDeptSearchRecordsVo);
    }

    /**
     * Returns the in-progress and total consultation counts computed by the service; this body is
     * not validated.
     */
    @ApiOperation(value = "统计医生问诊中数量，总接诊数量")
    @RequestMapping(value = "/countDoctorOrders",method = RequestMethod.POST)
    public BaseResponse<ResponseCountDoctorOrders> countDoctorOrders( @RequestBody RequestCountDoctorOrders requestCountDoctorOrders){
        return doctorService.countDoctorOrders(requestCountDoctorOrders);
    }

    /**
     * Doctor-side schedule management; doctorScheduleListNew takes its own request and response
     * types, so the two lists can differ in shape.
     */
    @ApiOperation(value = "医生端排班管理")
    @RequestMapping(value = "/doctorScheduleList", method = RequestMethod.POST)
    public BaseResponse<List<DoctorScheduleResVo>> doctorScheduleList(@RequestBody DoctorScheduleReqVo doctorScheduleReqVo) {
        return doctorService.doctorScheduleList(doctorScheduleReqVo);
    }

    @ApiOperation(value = "医生app排班管理新")
    @RequestMapping(value = "/doctorScheduleListNew", method = RequestMethod.POST)
    public BaseResponse<List<DoctorScheduleNewResVo>> doctorScheduleListNew(@RequestBody DoctorScheduleNewReqVo doctorScheduleNewResVo) {
        return doctorService.doctorScheduleListNew(doctorScheduleNewResVo);
    }

    /**
     * Admin-side lookups: a categorised list of doctors with online consultation enabled and,
     * below it, one doctor's schedule for a given day; neither body is validated.
     */
    @ApiOperation(value = "管理端分类获取开通在线问诊的医生列表")
    @RequestMapping(value = "/getDoctorListForScheduleNew", method = RequestMethod.POST)
    public BaseResponse<List<DoctorListForScheduleNewResVo>> getDoctorListForScheduleNew(@RequestBody DoctorListForScheduleNewReqVo vo) {
        return doctorService.getDoctorListForScheduleNew(vo);
    }

    @ApiOperation(value = "管理端搜索医生某天的排班")
    @RequestMapping(value = "/searchDoctorDaySchedule", method = RequestMethod.POST)
    public BaseResponse<DoctorScheduleInfoResVo> searchDoctorDaySchedule(@RequestBody SearchDoctorDayScheduleReqVo searchDoctorDayScheduleReqVo) {
        return doctorService.searchDoctorDaySchedule(searchDoctorDayScheduleReqVo);
    }

    /**
     * Patient-side reservation schedule; the body goes to the service without validation.
     */
    @ApiOperation(value = "患者端医生预约排班")
    @RequestMapping(value = "/doctorReserveSchedule",method = RequestMethod.POST)
    public BaseResponse<List<DoctorReserveScheduleResVo>> doctorReserveSchedule(@RequestBody DoctorReserveScheduleReqVo doctorReserveScheduleReqVo) {
        return doctorService.doctorReserveSchedule(doctorReserveScheduleReqVo);
    }

    @ApiOperation(value = "管理端转诊医生筛选")
    @RequestMapping(value = "/referralDoctorFilter",method = RequestMethod.POST)
    public BaseResponse<List<ReferralDoctorFilterResVo>> referralDoctorFilter(@RequestBody @Valid ReferralDoctorFilterReqVo referralDoctorFilterReqVo, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.referralDoctorFilter(referralDoctorFilterReqVo);
    }

    /**
     * findServiceStatus and getAppointMent take the same ServiceStatusReqVO, but this one returns
     * a list while getAppointMent returns a single ServiceStatusResVO.
     */
    @ApiOperation(value = "查看推荐服务是否开通")
    @RequestMapping(value = "/findServiceStatus",method = RequestMethod.POST)
    public BaseResponse<List<ServiceStatusResVO>> findServiceStatus(@RequestBody @Valid ServiceStatusReqVO serviceStatusReqVO, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.findServiceStatus(serviceStatusReqVO);
    }


    /**
     * Both recommendation endpoints return a Boolean payload that the service decides once
     * validation has passed.
     */
    @ApiOperation(value = "推荐其他服务")
    @RequestMapping(value = "/recommService",method = RequestMethod.POST)
    public BaseResponse<Boolean> recommService(@RequestBody @Valid RecommServiceReqVO recommServiceReqVO, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.recommService(recommServiceReqVO);
    }

    @ApiOperation(value = "推荐其他医生")
    @RequestMapping(value = "/recommDoctor",method = RequestMethod.POST)
    public BaseResponse<Boolean> recommDoctor(@RequestBody @Valid RecommDoctorReqVO recommDoctorReqVO, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.recommDoctor(recommDoctorReqVO);
    }

    /**
     * Mapped to /doctor/serachDoctor; the validated request goes to the service's serachDoctor and
     * its result list is returned as is.
     */
    @ApiOperation(value = "搜索医生")
    @RequestMapping(value = "/serachDoctor",method = RequestMethod.POST)
    public BaseResponse<List<SerachDoctorRes>> serachDoctor(@RequestBody @Valid SerachDoctorReq serachDoctorReq, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.serachDoctor(serachDoctorReq);
    }

    @ApiOperation(value = "查预约挂号号源")
    @RequestMapping(value = "/getAppointMent",method = RequestMethod.POST)
    public BaseResponse<ServiceStatusResVO> getAppointMent(@RequestBody @Valid ServiceStatusReqVO serviceStatusReqVO, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.getAppointMent(serviceStatusReqVO);
    }

    /**
     * The paged view and the export below take the same DoctorStatisticsReqVo, so one request body
     * can drive both.
     */
    @ApiOperation(value = "管理端医生监控统计")
    @RequestMapping(value = "/getDoctorMonitoringStatistics",method = RequestMethod.POST)
    public BaseResponse<PageResult<DoctorStatisticsVo>> getDoctorMonitoringStatistics(@RequestBody @Valid DoctorStatisticsReqVo reqVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.getDoctorMonitoringStatistics(reqVo);
    }

    /**
     * Returns void because the service writes the output through HttpServletResponse; callers
     * receive only the status code and whatever the service writes.
     */
    @ApiOperation(value = "导出管理端医生监控统计")
    @RequestMapping(value = "/exportDoctorMonitoringStatistics",method = RequestMethod.POST)
    public void exportDoctorMonitoringStatistics(@RequestBody @Valid DoctorStatisticsReqVo reqVo, BindingResult bindingResult, HttpServletResponse response) {
        if (bindingResult.hasErrors()) {
            // The method returns nothing as JSON, so a failed validation is reported through the
            // status code and the export call below is skipped.
            BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
            // SC_BAD_REQUEST is 400, which is the only signal a client gets when validation fails
            // on this endpoint.
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        // Runs only when validation passed; the service owns writing the headers and body of
        // the response.
        doctorService.exportDoctorMonitoringStatistics(reqVo,response);
    }


}
