/*
 * Declares medical record insert, lookups, time-range queries and field updates. It does not
 * extend BaseMapper, so no generic CRUD is inherited.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.QueryRecordsByTimeReq;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordsByTimeRes;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 *
 */
@Mapper
public interface PatientMedicalRecordMapper {

    /**
     * The entity is the only unannotated parameter, so its properties bind directly by name.
     */
    Integer insertPatientMedicalRecord(PatientMedicalRecordEntity medicalRecord);

    /**
     * The id argument binds as patientId alongside servType.
     */
    List<PatientMedicalRecordEntity> findByPatientIdAllPatientMedicalRecord(@Param("patientId") String id,@Param("servType") Integer servType);

    PatientMedicalRecordEntity findById(String id);

    List<QueryRecordsByTimeRes> queryRecordsByTime(QueryRecordsByTimeReq queryRecordsByTimeReq);

    /**
     * Takes no parameters, so any filtering is fixed inside its statement.
     */
    List<PatientMedicalRecordEntity> selectMedical();

    /**
     * 更新病历文件地址
     * @param url
     * @param id
     * @return
     */
    int updateWord(@Param("url")String url, @Param("id") String id);

    /**
     * 更新病历标签
     * @param tags
     * @param id
     * @return
     */
    int updateTags(@Param("tags")String tags, @Param("id") String id);

    /**
     * 根据主键动态更新病历
     */
    Integer updatePatientMedicalRecord(PatientMedicalRecordEntity patientMedicalRecord);

    /**
     * 按病历id更新可编辑标识
     */
    Integer updateCanEditByMedicalId(@Param("canEdit") Integer canEdit, @Param("medicalId") String medicalId);
}
