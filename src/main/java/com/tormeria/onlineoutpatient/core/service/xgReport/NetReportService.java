/*
 * Declares the report, prescription and patient-information lookups. Each takes a single request
 * object and returns its result wrapped in the framework's BaseResponse, so callers read both the
 * outcome and the data from that one wrapper.
 */
package com.tormeria.onlineoutpatient.core.service.xgReport;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.CheckReportDetailsReq;
import com.tormeria.onlineoutpatient.common.report.CheckReportDetailsRes;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosReq;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosRes;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoQueryReq;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoQueryRes;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionDetailReq;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionDetailRes;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionListReq;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionListRes;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailReq;
import com.tormeria.onlineoutpatient.common.report.ReportDetailRes;

/**
 * Six independent queries make up the interface: a hospital or patient report list, a lab report
 * detail, a check report detail, a prescription list, a prescription detail and patient
 * information. No call order or shared state is declared, so any method may be called alone. The
 * success and error semantics live in BaseResponse and in the implementation.
 */
public interface NetReportService {

    /**
     * 列表 医院、患者报告查询
     *
     * @param listReportHosReq
     * @return
     */
    BaseResponse<ListReportHosRes> queryReportHosList(ListReportHosReq listReportHosReq);

    /**
     * 详情医院 检验检查报告详情
     * @param req
     * @return
     */
    BaseResponse<ReportDetailRes> queryReportDetail(ReportDetailReq req);

    /**
     * 获取检查报告单详情
     * @param req
     * @return
     */
    BaseResponse<CheckReportDetailsRes> queryCheckReportDetail(CheckReportDetailsReq req);

    /**
     * 处方列表查询
     * @param req
     * @return
     */
    BaseResponse<PrescriptionListRes> queryPrescriptionList(PrescriptionListReq req);

    /**
     * 处方详情查询
     * @param req
     * @return
     */
    BaseResponse<PrescriptionDetailRes> queryPrescriptionDetail(PrescriptionDetailReq req);

    /**
     * 患者信息查询
     * @param req
     * @return
     */
    BaseResponse<PatientInfoQueryRes> queryPatientInfo(PatientInfoQueryReq req);
}
