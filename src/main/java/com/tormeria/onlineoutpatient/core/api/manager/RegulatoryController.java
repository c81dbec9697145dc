/*
 * Exposes two POST query endpoints that return visit data for regulatory reporting, one for mobile
 * payment and one for online medical service. Both hand the request body unchanged to
 * RegulatoryService and return its ResultData. The controller does no validation of its own.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.tormeria.onlineoutpatient.common.dto.QueryRegulatoryDataReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.service.RegulatoryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 数据上报（移动支付数据，网络医疗数据）
 */
@RestController
@RequestMapping("/regulatory")
@Api(tags = "数据上报API")
public class RegulatoryController {

    @Resource
    private RegulatoryService regulatoryService;

    /**
     * This path sits under /regulatory rather than /manager, unlike the other controllers here.
     */
    @PostMapping(value = "/mobilePay/query")
    @ApiOperation(value = "查询移动支付上报就诊数据", notes = "提供给regulatory项目")
    public ResultData<?> queryAdmDataForPay(@RequestBody QueryRegulatoryDataReq param) {
        return regulatoryService.queryAdmDataForPay(param);
    }

    /**
     * Takes the same request type as the mobile-payment query; only the service method differs.
     */
    @PostMapping(value = "/netDiagnosis/query")
    @ApiOperation(value = "查询网络医疗上报就诊数据", notes = "提供给regulatory项目")
    public ResultData<?> queryAdmDataForDiagnosis(@RequestBody QueryRegulatoryDataReq param) {
        return regulatoryService.queryAdmDataForDiagnosis(param);
    }

}
