/*
 * Declares tag handling at two levels: a tag pool listed by team id, and tags on individual
 * patients, which are inserted, deleted, added and listed by patient id. It also maps a tag name
 * to doctor ids and lists a doctor's tags for patients. Answers are ResultData, carrying an
 * Integer for most writes and a String for addPatientTags.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.DeletePatientTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.DeleteTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.PatientIdDTO;
import com.tormeria.onlineoutpatient.common.dto.TagNameDTO;
import com.tormeria.onlineoutpatient.common.dto.team.TeamIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorIdVo;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalTagsEntity;

import java.util.List;

/**
 * insertTags, insertPatientTags and addPatientTags all take InsertTagsDTO, so the method called,
 * not the request type, selects the operation.
 */
public interface PatientMedicalTagsService {
    /**
     * 插入标签
     */
    ResultData<Integer> insertTags(InsertTagsDTO insertTagsDTO);
    /**
     * 删除
     */
    ResultData<Integer> deleteTags(DeleteTagsDTO deleteTagsDTO);
    /**
     * 查出标签
     */
    ResultData<List<String>> queryTagsName(TeamIdDTO teamIdDTO);
    /**
     * 根据病人id查标签
     */
    ResultData<List<String>> queryPatientTagName(PatientIdDTO patientIdDTO);
    /**
     * 患者身上删除标签
     */
    ResultData<Integer> deletePatientTags(DeletePatientTagsDTO deletePatientTagsDTO);
    /**
     * 患者身上插入标签
     */
    ResultData<Integer> insertPatientTags(InsertTagsDTO insertTagsDTO);
    /**
     * 添加标签
     */
    ResultData<String> addPatientTags(InsertTagsDTO insertTagsDTO);
    /**
     * 根据标签查出医生id
     */
    ResultData<List<String>> getDoctorId(TagNameDTO tagNameDTO);
    /**
     * 患者查询医生标签接口
     */
    ResultData<List<PatientMedicalTagsEntity>> patientQueryDoctorTags(DoctorIdVo doctorIdVo);
}
