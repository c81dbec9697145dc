/*
 * Exposes doctor-related POST endpoints under /doctor, each mapping a JSON body onto a
 * DoctorService or InquiryServiceConfigService call and returning that call's BaseResponse. Every
 * handler whose body carries @Validated or @Valid checks the BindingResult first and replies with
 * the first field error's message instead of calling the service. Only two handlers add logic of
 * their own: getSatfaction reshapes the service's page for one app code, and the export handler
 * works through the servlet response instead of returning a body. The controller's only state is
 * its two injected services.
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
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewVo;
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
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommArticleReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorRes;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusResVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/doctor")
@Api(tags = "医生API")
public class DoctorController {

    /**
     * In this controller the logger is written only in getSatfaction's app-code branch.
     */
    private static final Logger log = LoggerFactory.getLogger(DoctorController.class);

    @Autowired
    private DoctorService doctorService;


    /**
     * Used only by getDoctorSpreadInfo; every other endpoint goes through doctorService.
     */
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    /**
     * Fetches the doctor page from the service and turns the two reflection exceptions it declares
     * into error responses carrying the exception message. For the app code YCRMYY it then
     * rebuilds the page; for any other app code it returns the service response unchanged. The
     * body has no validation annotation, and the BindingResult parameter is not read.
     */
    @ApiOperation(value = "获取医生列表和服务次数信息", notes = "医生服务feign调用")
    @RequestMapping(value = "/getlistdoctor", method = RequestMethod.POST)
    public BaseResponse<PageResult<DoctorListVo>> getSatfaction(@RequestBody QueryXGDoctorsDTO reqVo, BindingResult bindingResult) {
        BaseResponse<PageResult<DoctorListVo>> doctorListVo = null;
        try {
            doctorListVo = doctorService.getSatfaction(reqVo);
        } catch (NoSuchFieldException e) {
            return BaseResponse.error(e.getMessage());
        } catch (IllegalAccessException e) {
            return BaseResponse.error(e.getMessage());
        }
        // Only this app code gets its page rewrapped: a new success response is built around the
        // same PageResult object after its content and page count are adjusted.
        if ("YCRMYY".equals(reqVo.getAppCode())) {
            log.info("=========特殊处理============");

            PageResult<DoctorListVo> data = doctorListVo.getData();
            List<DoctorListVo> collect;
            List<DoctorListVo> content = data.getContent();

            // Type 7 keeps only doctors whose officeStatus is 1, and any other type keeps the
            // content as returned. The filter runs over the content already in this page, not over
            // the whole result set.
            if (reqVo.getType() == 7) {
                collect = content.stream().filter(doctor -> doctor.getOfficeStatus() == 1).collect(Collectors.toList());
            } else {
                collect = content;
            }
            // The page count is recomputed only when the kept list is non-empty. For example, 5
            // kept doctors with pageSize 2 give ceil(5 / 2.0) = 3. The cast to double stops
            // integer division from truncating 2.5 to 2. On an empty list the service's page count
            // stays, but the content is still replaced.
            if (!CollectionUtils.isEmpty(collect)) {
                data.setTotalPages((int) Math.ceil((double) collect.size() / reqVo.getPageSize()));
            }
            data.setContent(collect);

            return BaseResponse.success(data);
        } else {
            return doctorListVo;
        }

    }

    /**
     * Same request type as getlistdoctor, but the two reflection exceptions are rethrown wrapped
     * in RuntimeException. They therefore leave the handler instead of becoming an error
     * BaseResponse, and no app-code reshaping is applied.
     */
    @ApiOperation(value = "获取医生列表和服务次数信息", notes = "医生服务feign调用")
    @RequestMapping(value = "/getlistdoctorteam", method = RequestMethod.POST)
    public BaseResponse<PageResult<DoctorListVo>> getlistdoctorteam(@RequestBody QueryXGDoctorsDTO reqVo) {
        BaseResponse<PageResult<DoctorListVo>> doctorListVo = null;
        try {
            doctorListVo = doctorService.getlistdoctorteam(reqVo);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return doctorListVo;
    }

    @ApiOperation(value = "获取医生主页详情", notes = "医生主页")
    @RequestMapping(value = "/getDoctorScheduleInfo", method = RequestMethod.POST)
    public BaseResponse<DoctorScheduleVo> getDoctorSpreadInfo(@RequestBody @Validated DoctorScheduleDTO req, BindingResult bindingResult) {
        // Spring fills the BindingResult only because it follows the validated parameter directly;
        // with it, failures arrive here instead of rejecting the request. The same
        // first-field-error pattern repeats in the validated handlers below.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return inquiryServiceConfigService.getDoctorSpread(req);
    }

    @ApiOperation("获取开通在线问诊的医生列表")
    @RequestMapping(value = "/getDoctorListForSchedule", method = RequestMethod.POST)
    public BaseResponse<List<ResponseDoctorListForScheduleVo>> getDoctorListForSchedule(@RequestBody RequstDoctorListForScheduleVo vo) {
        // The body carries no validation annotation, so the request reaches the service unchecked;
        // the same holds for checkDoctorService, countDoctorOrders and the schedule endpoints.
        return doctorService.getDoctorListForSchedule(vo);

    }

    @ApiOperation("校验该医生是否开通在线问诊服务，并且服务可购买")
    @RequestMapping(value = "/checkDoctorService", method = RequestMethod.POST)
    public BaseResponse<String> checkDoctorService(@RequestBody DoctorScheduleDTO vo) {
        // Whether the doctor's service is open and purchasable is decided entirely by the service;
        // the returned string is passed through.
        return doctorService.checkDoctorService(vo);
    }


    @ApiOperation("清除搜索框中的搜索记录")
    @RequestMapping(value = "/deleteSearchRecord", method = RequestMethod.POST)
    public BaseResponse<List<String>> deleteSearchRecord(@RequestBody @Validated ReqSearchParamVo
                                                                 reqSearchParamVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Clearing, showing and saving search records are separate endpoints, each validated
        // before the service call.
        return doctorService.deleteSearchRecord(reqSearchParamVo);
    }

    @ApiOperation("展示搜索框搜索记录")
    @RequestMapping(value = "/showSearchRecord", method = RequestMethod.POST)
    public BaseResponse<List<String>> showSearchRecord(@RequestBody @Validated ReqShowSearchRecordVo
                                                               reqShowSearchRecordVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.showSearchRecord(reqShowSearchRecordVo);
    }

    @ApiOperation("保存搜索框搜索记录")
    @RequestMapping(value = "/saveDeptSearchRecords", method = RequestMethod.POST)
    public BaseResponse<String> saveDeptSearchRecords(@RequestBody @Validated ReqSaveDeptSearchRecordsVo reqSaveDeptSearchRecordsVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.saveDeptSearchRecords(reqSaveDeptSearchRecordsVo);
    }


    @ApiOperation("统计医生问诊中数量，总接诊数量")
    @RequestMapping(value = "/countDoctorOrders", method = RequestMethod.POST)
    public BaseResponse<ResponseCountDoctorOrders> countDoctorOrders(@RequestBody RequestCountDoctorOrders
                                                                             requestCountDoctorOrders) {
        // Counting of in-progress and total consultations happens in the service; the response is
        // passed through.
        return doctorService.countDoctorOrders(requestCountDoctorOrders);
    }

    @ApiOperation("医生端排班管理")
    @RequestMapping(value = "/doctorScheduleList", method = RequestMethod.POST)
    public BaseResponse<List<DoctorScheduleResVo>> doctorScheduleList(@RequestBody DoctorScheduleReqVo
                                                                              doctorScheduleReqVo) {
        // Calls the doctorScheduleList overload that takes DoctorScheduleReqVo and yields
        // DoctorScheduleResVo items.
        return doctorService.doctorScheduleList(doctorScheduleReqVo);
    }
    @ApiOperation("医生app排班管理新")
    @RequestMapping(value = "/doctorScheduleListNew", method = RequestMethod.POST)
    public BaseResponse<List<DoctorScheduleNewVo>> doctorScheduleListNew(@RequestBody DoctorScheduleNewReqVo
                                                                                 doctorScheduleNewResVo) {
        // The same method name with a DoctorScheduleNewReqVo argument makes Java pick the other
        // service overload, which yields DoctorScheduleNewVo items instead.
        return doctorService.doctorScheduleList(doctorScheduleNewResVo);
    }

    @ApiOperation("管理端分类获取开通在线问诊的医生列表")
    @RequestMapping(value = "/getDoctorListForScheduleNew", method = RequestMethod.POST)
    public BaseResponse<List<DoctorListForScheduleNewResVo>> getDoctorListForScheduleNew(@RequestBody DoctorListForScheduleNewReqVo vo) {
        // Returns the admin-side grouped list of doctors with online consultation open, as the
        // service builds it.
        return doctorService.getDoctorListForScheduleNew(vo);
    }

    @ApiOperation("管理端搜索医生某天的排班")
    @RequestMapping(value = "/searchDoctorDaySchedule", method = RequestMethod.POST)
    public BaseResponse<DoctorScheduleInfoResVo> searchDoctorDaySchedule(@RequestBody SearchDoctorDayScheduleReqVo searchDoctorDayScheduleReqVo) {
        // Looks up one doctor's schedule for one day; the body is not validated here.
        return doctorService.searchDoctorDaySchedule(searchDoctorDayScheduleReqVo);
    }

    @ApiOperation("患者端医生预约排班")
    @RequestMapping(value = "/doctorReserveSchedule", method = RequestMethod.POST)
    public BaseResponse<List<DoctorReserveScheduleResVo>> doctorReserveSchedule(@RequestBody DoctorReserveScheduleReqVo doctorReserveScheduleReqVo) {
        // Patient-side booking schedule, passed straight through from the service.
        return doctorService.doctorReserveSchedule(doctorReserveScheduleReqVo);
    }

    @ApiOperation("管理端转诊医生筛选")
    @RequestMapping(value = "/referralDoctorFilter", method = RequestMethod.POST)
    public BaseResponse<List<ReferralDoctorFilterResVo>> referralDoctorFilter(@RequestBody @Valid ReferralDoctorFilterReqVo referralDoctorFilterReqVo, BindingResult bindingResult) {
        // @Valid triggers the same bean validation as @Validated, so the BindingResult check works
        // the same way.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorService.referralDoctorFilter(referralDoctorFilterReqVo);
    }

    @ApiOperation("查看推荐服务是否开通")
    @RequestMapping(value = "/findServiceStatus", method = RequestMethod.POST)
    public BaseResponse<List<ServiceStatusResVO>> findServiceStatus(@RequestBody @Valid ServiceStatusReqVO serviceStatusReqVO, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Shares ServiceStatusReqVO with getAppointMent, but this endpoint returns a list of
        // statuses while that one returns a single ServiceStatusResVO.
        return doctorService.findServiceStatus(serviceStatusReqVO);
    }

    @ApiOperation("推荐其他服务")
    @RequestMapping(value = "/recommService",method = RequestMethod.POST)
    public BaseResponse<Boolean> recommService (@RequestBody @Valid RecommServiceReqVO recommServiceReqVO,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The three recommendation endpoints return only a Boolean outcome from the service.
        return doctorService.recommService(recommServiceReqVO);
    }

    @ApiOperation("推荐其他医生")
    @RequestMapping(value ="/recommDoctor",method = RequestMethod.POST)
    public BaseResponse<Boolean> recommDoctor(@RequestBody @Valid RecommDoctorReqVO recommDoctorReqVO,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Validated the same way as recommService before delegating.
        return doctorService.recommDoctor(recommDoctorReqVO);
    }

    @ApiOperation("推荐文章")
    @RequestMapping(value ="/recommArticle",method = RequestMethod.POST)
    public BaseResponse<Boolean> recommArticle(@RequestBody @Valid RecommArticleReqVO recommArticleReqVO,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Validated the same way as the other recommendation endpoints before delegating.
        return doctorService.recommArticle(recommArticleReqVO);
    }
    @ApiOperation("搜索医生")
    @RequestMapping(value ="/serachDoctor",method = RequestMethod.POST)
    public BaseResponse<List<SerachDoctorRes>> serachDoctor(@RequestBody @Valid SerachDoctorReq serachDoctorReq,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Doctor search results come back as a list, with no paging in this response type.
        return doctorService.serachDoctor(serachDoctorReq);
    }

    @ApiOperation("查预约挂号号源")
    @RequestMapping(value ="/getAppointMent",method = RequestMethod.POST)
    public BaseResponse<ServiceStatusResVO> getAppointMent(@RequestBody @Valid ServiceStatusReqVO serviceStatusReqVO,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Reuses the service-status request type to query appointment slots, returning one result
        // object.
        return doctorService.getAppointMent(serviceStatusReqVO);
    }

    @ApiOperation("管理端医生监控统计")
    @RequestMapping(value ="/getDoctorMonitoringStatistics",method = RequestMethod.POST)
    public BaseResponse<PageResult<DoctorStatisticsVo>> getDoctorMonitoringStatistics(@RequestBody @Valid DoctorStatisticsReqVo reqVo,BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Returns the paged admin monitoring statistics; the export endpoint below takes the same
        // request type.
        return doctorService.getDoctorMonitoringStatistics(reqVo);
    }

    @ApiOperation("导出管理端医生监控统计")
    @RequestMapping(value ="/exportDoctorMonitoringStatistics",method = RequestMethod.POST)
    public void exportDoctorMonitoringStatistics(@RequestBody @Valid DoctorStatisticsReqVo reqVo, BindingResult bindingResult, HttpServletResponse response){
        if (bindingResult.hasErrors()) {
            // The handler returns void, so this error object is neither returned nor written to
            // the response; the method just ends without calling the export.
            BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
            return;
        }
        // The service writes the export into the servlet response itself, which is why this
        // handler has no return value.
        doctorService.exportDoctorMonitoringStatistics(reqVo,response);
    }

}
