/*
 * Serves one POST endpoint, /serviceconfig/getdoctorserviceinfo, which returns a doctor's service
 * fee settings by passing the request body straight to InquiryServiceConfigService.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.workService.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 服务配置信息表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/serviceconfig")
@Api(tags = "医生服务费设置api")
public class InquiryServiceConfigController {
    @Autowired
    private InquiryServiceConfigService serviceConfigService;

    /**
     * Unlike the other controllers in this package, it returns the framework's BaseResponse rather
     * than ResultData, so callers must read that shape. The GetDocServiceConfigReq body is not
     * validated here, so any field checks happen in the service.
     */
    @ApiOperation(value = "医生服务费", notes = "医生服务费")
    @RequestMapping(value = "/getdoctorserviceinfo", method = RequestMethod.POST)
    public BaseResponse<ServiceConfigVo> getDoctorServiceInfo(@RequestBody GetDocServiceConfigReq req) {
        return serviceConfigService.getDoctorServiceInfo(req);
    }
}
