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
import com.tormeria.onlineoutpatient.core.vo.PatientConfirmsCaseVo;

import java.util.List;

/**
 * 患者病历服务
 */
public interface PatientMedicalRecordService {

    /**
     * 新建病历
     * @param insertPatientMedicalRecordDTO 入参
     * @return
     */
    ResultData<InsertPatientMedicalRecordVO> insertPatientMedicalRecord(InsertPatientMedicalRecordDTO insertPatientMedicalRecordDTO);

    /**
     * 根据id查询就诊病历
     * @param queryByAdmissionIdDTO
     * @return
     */
    ResultData<PatientMedicalRecordDetailsVo> findAdmissionByAdmissionId(QueryByAdmissionIdDTO queryByAdmissionIdDTO);

    /**
     * 获取患者病历列表
     * @param findQueryVO
     * @return
     */
    ResultData<List<PatientMedicalRecordVo>> findPatientMedicalRecord(FindPatientMedicalRecordDTO findQueryVO);

    /**
     * 根据id查询就诊信息
     * @param queryByAdmissionIdDTO
     * @return
     */
    ResultData<QueryAdmissionVo> findAdmission(QueryByAdmissionIdDTO queryByAdmissionIdDTO);

    /**
     * 查询近期病历
     * @param queryRecordsByTimeReq
     * @return
     */
    ResultData<List<QueryRecordsByTimeRes>> queryRecentRecords(QueryRecordsByTimeReq queryRecordsByTimeReq);

    /**
     * 查询该病历的相关信息
     * @param queryVO
     * @return
     */
    ResultData<QueryPatientMedicalRecordDetailsVO> queryRecordDetails(QueryPatientMedicalRecordDetailsDTO queryVO);

    /**
     * 通过问诊ID获取接诊患者病历
     * @param reqVo
     * @return
     */
    BaseResponse<GetDoctorWebImPatientMedicalDetailVoRes> getDoctorWebImPatientMedicalDetail(GetDoctorWebImPatientMedicalDetailVoReq reqVo);

    /**
     * 查询患者信息
     * @param patientEntity
     * @return
     */
    BaseResponse<List<PatientEntity>> getPatientInfo(PatientEntity patientEntity);

    /**
     * 患者确认就诊接口
     * @param reqVo
     * @return
     */
    BaseResponse<String> patientConfirmsCase(PatientConfirmsCaseVo reqVo);

    /**
     * 修改问诊病历
     * @param recordDTO
     * @return
     */
    BaseResponse<String> updateCase(InsertPatientMedicalRecordDTO recordDTO);

    /**
     * 获取病历url
     */
    BaseResponse<String> getMedicalWord(String medicalRecordId);
}
