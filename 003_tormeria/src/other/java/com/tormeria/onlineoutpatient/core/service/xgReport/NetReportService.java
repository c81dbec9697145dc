/*
 * Declares the three report lookups offered to online outpatients: a list of a patient's hospital
 * reports, the detail of a lab report, and the detail of an examination report. Each lookup takes
 * its own request object and returns its result wrapped in a BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service.xgReport;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.CheckReportDetailsReq;
import com.tormeria.onlineoutpatient.common.vo.CheckReportDetailsRes;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosReq;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosRes;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailReq;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailRes;

public interface NetReportService {

    /**
     * 查询报告单列表
     *
     * @param param
     * @return
     */
    BaseResponse<ListReportHosRes> queryReportHosList(ListReportHosReq param);

    /**
     * 查询检验报告详情
     *
     * @param param
     * @return
     */
    BaseResponse<ReportDetailRes> queryReportDetail(ReportDetailReq param);

    /**
     * 检查报告详情
     *
     * @param param
     * @return
     */
    BaseResponse<CheckReportDetailsRes> queryCheckReportDetail(CheckReportDetailsReq param);

}
