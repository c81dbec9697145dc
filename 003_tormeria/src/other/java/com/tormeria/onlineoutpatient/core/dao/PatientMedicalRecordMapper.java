/*
 * MyBatis mapper for patient medical records. It inserts a record and reads records four ways: by
 * patient id with a service type, by record id, by the fields of a QueryRecordsByTimeReq, or all
 * of them with no arguments. MyBatis binds each method to the mapped statement with the same id.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.QueryRecordsByTimeReq;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordsByTimeRes;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 病历表(PatientMedicalRecord) 持久层
 */
@Mapper
public interface PatientMedicalRecordMapper {
    /**
     * Takes the whole entity unannotated, so the statement reads its properties by name. The
     * Integer return is the affected-row count.
     */
    Integer insertPatientMedicalRecord(PatientMedicalRecordEntity patientMedicalRecordEntity);


    /**
     * 通过病患ID查询
     * @param patientId 病患ID
     * @return 实例对象
     */
    List<PatientMedicalRecordEntity> findByPatientIdAllPatientMedicalRecord(@Param("patientId") String patientId,@Param("servType") Integer servType);


    /**
     * 通过病历记录ID查询
     * @param recordId 病历记录Id
     * @return 实例对象
     */
    PatientMedicalRecordEntity findById(String recordId);

    List<QueryRecordsByTimeRes> queryRecordsByTime(QueryRecordsByTimeReq queryRecordsByTimeReq);

    List<PatientMedicalRecordEntity> selectMedical();
}
