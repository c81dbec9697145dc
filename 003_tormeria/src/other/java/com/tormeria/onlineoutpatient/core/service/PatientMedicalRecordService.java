/*
 * Declares the patient medical record operations: inserting a record, loading records and
 * admissions by admission id, listing a patient's records, fetching recent records by time, record
 * details, the doctor web IM detail view, and patient lookup. Most methods answer in ResultData.
 * The web IM detail and the patient lookup answer in BaseResponse instead, so callers need to
 * handle both wrappers.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.FindPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryByAdmissionIdDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientMedicalRecordDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryRecordsByTimeReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.InsertPatientMedicalRecordVO;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordDetailsVo;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.QueryAdmissionVo;
import com.tormeria.onlineoutpatient.common.vo.QueryPatientMedicalRecordDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordsByTimeRes;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoRes;

import java.util.List;

/**
 * 患者病历表的服务接口
 */
public interface PatientMedicalRecordService {

    ResultData<InsertPatientMedicalRecordVO> insertPatientMedicalRecord(InsertPatientMedicalRecordDTO insertPatientMedicalRecordDTO);

    /**
     * Takes the same QueryByAdmissionIdDTO as findAdmission below, but answers with record details
     * rather than the admission view.
     */
    ResultData<PatientMedicalRecordDetailsVo> findAdmissionByAdmissionId(QueryByAdmissionIdDTO queryByAdmissionIdDTO);

    ResultData<List<PatientMedicalRecordVo>> findPatientMedicalRecord(FindPatientMedicalRecordDTO findPatientMedicalRecordDTO);

    ResultData<QueryAdmissionVo> findAdmission(QueryByAdmissionIdDTO queryByAdmissionIdDTO);

    ResultData<List<QueryRecordsByTimeRes>> queryRecentRecords(QueryRecordsByTimeReq queryRecordsByTimeReq);

    ResultData<QueryPatientMedicalRecordDetailsVO> queryRecordDetails(QueryPatientMedicalRecordDetailsDTO queryPatientMedicalRecordDetailsDTO);

    /**
     * 获取患者病历详情供后台H5使用 （每个就诊人，就一笔订单那就全量返回，否则单笔返回）
     * @param getPatientMedicalDetailVoReq
     * @return
     */
    BaseResponse<GetDoctorWebImPatientMedicalDetailVoRes> getDoctorWebImPatientMedicalDetail(GetDoctorWebImPatientMedicalDetailVoReq getPatientMedicalDetailVoReq);

    /**
     * Takes a whole PatientEntity as input and answers with a list, so more than one patient can
     * come back.
     */
    BaseResponse<List<PatientEntity>> getPatientInfo(PatientEntity patientEntity);
}
