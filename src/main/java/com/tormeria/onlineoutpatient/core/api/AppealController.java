/*
 * Exposes the refund-appeal workflow for insurance-paid return visits as POST endpoints under
 * /api/appeal: submit, review, two list views and a detail view. Each handler takes a JSON body
 * and passes it unchanged to the appeal service, then returns that service's response as is. The
 * controller adds no checks, mapping or state of its own. The doctor list comes back as a plain
 * list, while the manager list comes back as a PageHelper page.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.AppealInfoEntity;
import com.tormeria.onlineoutpatient.core.service.impl.AppealInfoServiceImpl;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealDetailReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForDoctorReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForManagerReeqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealSaveReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealVerifyReqVo;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api("复诊医保退款申诉")
@RestController
@RequestMapping("/api/appeal")
public class AppealController {

    /**
     * Injected as the concrete implementation class rather than an interface, so this controller
     * depends directly on that class.
     */
    @Resource
    private AppealInfoServiceImpl appealInfoService;

    /**
     * 复诊医保退款申诉申请
     */
    @ApiOperation(value = "复诊医保退款申诉申请")
    @RequestMapping(value = "/saveAppeal", method = RequestMethod.POST)
    public BaseResponse saveAppeal(@RequestBody AppealSaveReqVo appealSaveReqVo) {
        // Builds no response of its own; any error code or message in the BaseResponse comes from
        // the service.
        return appealInfoService.saveAppeal(appealSaveReqVo);
    }

    /**
     * 复诊医保退款申诉审核
     */
    @ApiOperation(value = "复诊医保退款申诉审核")
    @RequestMapping(value = "/verifyAppeal", method = RequestMethod.POST)
    public BaseResponse verifyAppeal(@RequestBody AppealVerifyReqVo appealVerifyReqVo) {
        // The request body's review decision is passed on unchecked.
        return appealInfoService.verifyAppeal(appealVerifyReqVo);
    }

    /**
     * 复诊医保退款申诉医生端列表
     */
    @ApiOperation(value = "复诊医保退款申诉医生端列表")
    @RequestMapping(value = "/getAppealListForDoctor", method = RequestMethod.POST)
    public BaseResponse<List<AppealInfoEntity>> getAppealListForDoctor(@RequestBody AppealFindForDoctorReqVo appealFindForDoctorReqVo) {
        // Returns the full matching list with no paging.
        return appealInfoService.getAppealListForDoctor(appealFindForDoctorReqVo);
    }

    /**
     * 复诊医保退款申诉管理端列表
     */
    @ApiOperation(value = "复诊医保退款申诉管理端列表")
    @RequestMapping(value = "/getAppealListForManager", method = RequestMethod.POST)
    public BaseResponse<PageInfo<AppealInfoEntity>> getAppealListForManager(@RequestBody AppealFindForManagerReeqVo appealFindForManagerReeqVo) {
        // Wrapped in PageInfo, so the response carries paging totals along with the rows; the
        // service decides which page is read.
        return appealInfoService.getAppealListForManager(appealFindForManagerReeqVo);
    }

    /**
     * 复诊医保退款申诉详情
     */
    @ApiOperation(value = "复诊医保退款申诉详情")
    @RequestMapping(value = "/getAppealDetail", method = RequestMethod.POST)
    public BaseResponse<AppealInfoEntity> getAppealDetail(@RequestBody AppealDetailReqVo appealDetailReqVo) {
        // The request body only selects which appeal is loaded; the entity is returned without
        // mapping.
        return appealInfoService.getAppealDetail(appealDetailReqVo);
    }
}
