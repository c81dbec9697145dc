/*
 * MyBatis mapper for patient medical records. It inserts and updates records, looks them up by id,
 * by patient with an optional service type, or by a QueryRecordsByTimeReq, and sets the canEdit
 * flag of one record.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.QueryRecordsByTimeReq;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordsByTimeRes;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PatientMedicalRecordMapper {

    /**
     * 插入诊疗记录
     */
    Integer insertPatientMedicalRecord(PatientMedicalRecordEntity patientMedicalRecord);
    /**
     * 患者ID-（服务类型）：查询患者咨询病历列表
     */
    List<PatientMedicalRecordEntity> findByPatientIdAllPatientMedicalRecord(@Param("patientId") String patientId,@Param("servType") Integer servType);

    /**
     * 通过病历id查询--诊疗记录
     */
    PatientMedicalRecordEntity findById(String id);

    /**
     * The request object is the only parameter, so the mapped SQL reads its properties by name.
     */
    List<QueryRecordsByTimeRes> queryRecordsByTime(QueryRecordsByTimeReq reqDto);
    /**
     * 查询病历
     */
    List<PatientMedicalRecordEntity> selectMedical();

    /*
    根据ID 更新 是否可编辑
     */
    Integer updateCanEditByMedicalId(@Param("canEdit") Integer canEdit, @Param("medicalId") String medicalId);

    /**
     * 更新病历信息
     */
    Integer updatePatientMedicalRecord(PatientMedicalRecordEntity patientMedicalRecord);
}
