/*
 * MyBatis mapper for tags kept by doctors and tags attached to patients. It inserts and deletes
 * tags and lists tag names per doctor and type, per patient, or per doctor and patient pair. It
 * also finds doctor ids by tag name.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.DeletePatientTagsDTO;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalTagsEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 医生的标签管理 持久层
 */
@Mapper
public interface PatientMedicalTagsMapper {
    Integer insertTags(PatientMedicalTagsEntity patientMedicalTagsEntity);

    List<String> queryTagName(@Param("doctorId") String doctorId,@Param("tagType") Integer tagType);

    Integer deleteTags(@Param("doctorId") String doctorId,@Param("tagName") String tagName,@Param("tagType") Integer tagType);

    /**
     * A lone unannotated String reaches the statement as its single parameter.
     */
    List<String> queryPatientTagName(String patientId);

    Integer deletePatientTags(DeletePatientTagsDTO deletePatientTagsDTO);

    List<String> selectPatientTagsByTagsNameAndPatientId(DeletePatientTagsDTO deletePatientTagsDTO);

    List<String> selectDoctorTagsByTagsNameAndDoctorId(@Param("doctorId") String doctorId, @Param("tagName") String tagName);

    List<String> getDoctorId(@Param("tagName") String tagName);

    List<PatientMedicalTagsEntity> patientQueryDoctorTags(@Param("doctorId") String doctorId,@Param("patientId") String patientId);
}
