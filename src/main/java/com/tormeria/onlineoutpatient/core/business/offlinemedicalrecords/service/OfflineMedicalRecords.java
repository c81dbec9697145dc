/*
 * Declares the contract for fetching a patient's offline registration records and the related
 * reports, each returned as a BaseResponse wrapping a list of RegisteredRecordResVo.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;

import java.util.List;

public interface OfflineMedicalRecords {
    /**
     * 查询就诊人的线下挂号记录
     *
     * @param hisMedicalsReqVo 查询条件
     * @param patientEntity 就诊人
     * @return BaseResponse<List<RegisteredRecordResVo>>
     */
    BaseResponse<List<RegisteredRecordResVo>> getRegisterRecord(HisMedicalsReqVo hisMedicalsReqVo, PatientEntity patientEntity);

    /**
     * Its input list has the same element type that getRegisterRecord returns, so that result can
     * be handed straight in together with the patient.
     */
    BaseResponse<List<RegisteredRecordResVo>> getReport(List<RegisteredRecordResVo> registeredRecordResVoList, PatientEntity hisPatient);


}
