/*
 * Declares two admission data queries for regulatory reporting, one for payment and one for
 * diagnosis, each taking a QueryRegulatoryDataReq and returning a ResultData with an unspecified
 * content type.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.QueryRegulatoryDataReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;

public interface RegulatoryService {

    /**
     * 监管查询缴费
     * @param queryRegulatoryDataReq
     * @return
     */
    ResultData<?> queryAdmDataForPay(QueryRegulatoryDataReq queryRegulatoryDataReq);

    /**
     * 监管查询诊疗
     * @param queryRegulatoryDataReq
     * @return
     */
    ResultData<?> queryAdmDataForDiagnosis(QueryRegulatoryDataReq queryRegulatoryDataReq);
}
