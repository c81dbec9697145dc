/*
 * MyBatis mapper for picture rows tied to a medical record: they are batch-inserted, then listed,
 * read as strings or deleted by record id.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.core.model.PatientMedicalPictureEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 患者问诊病历资料关联 Mapper 接口
 * </p>
 */
@Mapper
public interface PatientMedicalPictureMapper
{

    /**
     * The list reaches the mapped SQL under the name pojos, and the Integer returned is the
     * affected row count.
     */
    Integer insertList(@Param("pojos") List<PatientMedicalPictureEntity> pojos);

    List<PatientMedicalPictureEntity> findByRecordIdAllPatientMedicalPicture(String id);

    List<String> queryRecordPictures(String recordId);

    Integer deleteRecordPictures(@Param("recordId") String id);

}
