/*
 * Serves electronic report queries under /xgReport by forwarding each POST body to
 * NetReportService and returning its BaseResponse unchanged. The list endpoint covers two report
 * kinds, chosen by a type field whose meaning is given in its operation text. Each kind has its
 * own detail endpoint with its own request and response types, and the controller does no checking
 * or mapping of its own.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.CheckReportDetailsReq;
import com.tormeria.onlineoutpatient.common.report.CheckReportDetailsRes;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosReq;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosRes;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailReq;
import com.tormeria.onlineoutpatient.common.report.ReportDetailRes;
import com.tormeria.onlineoutpatient.core.service.xgReport.NetReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>概述  电子报告接口</p>
 */
@RestController
@RequestMapping("/xgReport")
@Api(tags = "电子报告（宜春，新钢通用）")
public class XgReportController {

    private static final Logger log = LoggerFactory.getLogger(XgReportController.class);

    @Autowired
    private NetReportService netReportService;

    /**
     * 检查检验列表
     */
    @ApiOperation("检查检验列表，type:1.检验报告 2.检查报告")
    @RequestMapping(value = "/list/getReport", method = RequestMethod.POST)
    public BaseResponse<ListReportHosRes> queryReportHosList(@RequestBody ListReportHosReq param) {
        // Per the operation text, type 1 lists inspection reports and type 2 lists check reports.
        // Reading the type is left entirely to the service.
        return netReportService.queryReportHosList(param);
    }

    /**
     * 检验报告详情
     */
    @ApiOperation("查询检验报告详情")
    @RequestMapping(value = "/detail/inspect", method = RequestMethod.POST)
    public BaseResponse<ReportDetailRes> queryReportDetail(@RequestBody ReportDetailReq param) {
        // Detail for the inspection kind (type 1 in the list), returned as ReportDetailRes.
        return netReportService.queryReportDetail(param);
    }

    /**
     * 检查报告详情
     */
    @ApiOperation("查询检查报告详情")
    @RequestMapping(value = "/detail/check", method = RequestMethod.POST)
    public BaseResponse<CheckReportDetailsRes> queryCheckReportDetail(@RequestBody CheckReportDetailsReq param) {
        // Detail for the check kind (type 2 in the list). It uses CheckReportDetailsReq and
        // CheckReportDetailsRes, so its body differs in shape from the inspection detail request.
        return netReportService.queryCheckReportDetail(param);
    }

}
