/*
 * Spring REST controller under /serviceconfig that exposes doctor service-configuration operations
 * over HTTP: reading and saving a doctor's service info, updating notices, batch setup,
 * online/offline switching and status lookup, and two file exports. Every handler passes its input
 * straight to the injected InquiryServiceConfigService and returns that service's response
 * unchanged, so any business rules live there. Only saveServiceInfo and updateNoticeForDoctorApp
 * run bean validation first; they stop at the first field error without calling the service. The
 * two GET export handlers return void and leave writing the output to the service through the
 * servlet response.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListNewVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.vo.workservice.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.core.vo.workservice.UpdateNoticeVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 问诊服务费开设
 */
@RestController
@RequestMapping("/serviceconfig")
@Api(tags = "医生服务费设置api")
public class InquiryServiceConfigController {
    /**
     * The controller's only collaborator. It is field-injected by Spring, so an instance built
     * with new has a null service and every handler would fail.
     */
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    @ApiOperation(value = "医生服务费", notes = "医生服务费")
    @RequestMapping(value = "/getdoctorserviceinfo", method = RequestMethod.POST)
    public ResultData<ServiceConfigVo> getDoctorServiceInfo(@RequestBody GetDocServiceConfigReq req) {
        // The body goes to the service with no null or validation check here. Unlike the other
        // handlers, the result is wrapped in ResultData rather than BaseResponse.
        return inquiryServiceConfigService.getDoctorServiceInfo(req);
    }

    @ApiOperation(value = "添加/修改医生服务信息")
    @RequestMapping(value = "/saveServiceInfo", method = RequestMethod.POST)
    public BaseResponse<Object> saveServiceInfo(@RequestBody @Validated RequestServiceConfigVo serviceConfigVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            // Only the first field error's default message is returned, so a request with several
            // invalid fields reports one at a time.
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Reached only when the @Validated checks on RequestServiceConfigVo all passed.
        return inquiryServiceConfigService.saveServiceInfo(serviceConfigVo);
    }

    @ApiOperation(value = "医生端执业管理修改公告", notes = "医生端执业管理调用")
    @RequestMapping(value = "/updateNoticeForDoctorApp", method = RequestMethod.POST)
    @DoctorAppTag
    public BaseResponse<String> updateNoticeForDoctorApp(@RequestBody @Validated UpdateNoticeVo req, BindingResult bindingResult,HttpServletRequest reuqest) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Reached only after UpdateNoticeVo passed validation.
        return inquiryServiceConfigService.updateNoticeForDoctorApp(req);
    }

    /**
     * 批量设置医生科室、服务费、公告
     * @param requestServiceConfigListVo
     * @return
     */
    @ApiOperation(value = "批量设置医生服务", notes = "批量设置医生服务信息")
    @RequestMapping(value = "/saveconfiginfolist", method = RequestMethod.POST)
    public BaseResponse saveConfigInfoList(@RequestBody RequestServiceConfigListVo requestServiceConfigListVo) {
        // There is no @Validated here, so the batch body reaches the service without bean
        // validation. The raw BaseResponse return type leaves the payload type to the service.
        return inquiryServiceConfigService.saveConfigInfoList(requestServiceConfigListVo);
    }

    /**
     * 医生上下线操作
     * @param requestOnlineOrOfflineVo
     * @return
     */
    @ApiOperation(value = "医生上下线", notes = "医生上线下线操作")
    @RequestMapping(value = "/officeonlineoroffline", method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> officeOnlineOrOffline(@RequestBody RequestOnlineOrOfflineVo requestOnlineOrOfflineVo) {
        // The same request VO type is returned as the payload, filled in by the service.
        return inquiryServiceConfigService.officeOnlineOrOffline(requestOnlineOrOfflineVo);
    }

    @ApiOperation(value = "查询医生上下线状态", notes = "查询医生上下线状态")
    @RequestMapping(value = "/getdoctorofficestatus", method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> getDoctorOfficeStatus(@RequestBody RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus) {
        // This shares the RequestOnlineOrOfflineVo response type with officeOnlineOrOffline, so
        // both endpoints describe status in the same shape.
        return inquiryServiceConfigService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
    }


    /**
     * 批量设置医生科室、服务费、公告 new
     * @param requestServiceConfigListNewVo
     * @return
     */
    @ApiOperation(value = "批量设置医生服务-新", notes = "批量设置医生服务信息-新")
    @RequestMapping(value = "/saveConfigInfoListNew", method = RequestMethod.POST)
    public BaseResponse saveConfigInfoListNew(@RequestBody RequestServiceConfigListNewVo requestServiceConfigListNewVo) {
        // This is the newer batch variant with its own request VO, and it is also unvalidated at
        // this layer.
        return inquiryServiceConfigService.saveConfigInfoListNew(requestServiceConfigListNewVo);
    }

    /**
     * 极速开方导出权限信息
     * @param appCode
     * @param response
     */
    @GetMapping(value = "/exportJSKFService")
    @ApiOperation(value = "极速开方导出权限信息")
    public void exportJSKFConfig(
            @RequestParam(value = "appCode", required = true, defaultValue = "NCZK") String appCode
            , HttpServletResponse response) {
            // Because a defaultValue is given, Spring treats the parameter as optional despite
            // required = true. A request without appCode therefore exports for "NCZK" instead of
            // failing with 400. The void return with an HttpServletResponse argument means Spring
            // expects the service to write the whole response.
            inquiryServiceConfigService.exportJSKFConfig(appCode,response);
    }
    /**
     * 极速开方导出中药权限信息
     * @param appCode
     * @param response
     */
    @GetMapping(value = "/exportJSKFZYService")
    @ApiOperation(value = "极速开方导出中药权限信息")
    public void exportJSKFZYService(
            @RequestParam(value = "appCode", required = true, defaultValue = "NCZK") String appCode
            , HttpServletResponse response) {
        // This uses the same appCode defaulting as exportJSKFConfig, but delegates to the
        // service's exportJSKFZYConfig.
        inquiryServiceConfigService.exportJSKFZYConfig(appCode,response);
    }

}
