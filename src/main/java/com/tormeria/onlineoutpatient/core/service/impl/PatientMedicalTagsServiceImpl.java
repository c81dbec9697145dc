/*
 * Manages disease tags for doctors and patients, stored through one mapper and told apart by a
 * TagEnum type value. The insert paths first query for an existing tag with the same owner and
 * name, then build an entity through buildEntity, then insert it. The delete paths and most insert
 * paths report success only when exactly one row is affected. Outcomes are returned as ResultData
 * success or error values instead of exceptions, except for exceptions the mapper itself throws.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.common.dto.DeletePatientTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.DeleteTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.PatientIdDTO;
import com.tormeria.onlineoutpatient.common.dto.TagNameDTO;
import com.tormeria.onlineoutpatient.common.dto.team.TeamIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorIdVo;
import com.tormeria.onlineoutpatient.core.common.enums.TagEnum;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalTagsMapper;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalTagsEntity;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalTagsService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class PatientMedicalTagsServiceImpl implements PatientMedicalTagsService {

    @Autowired
    private PatientMedicalTagsMapper tagsMapper;

    /**
     * Adds a doctor tag. Returns an error if the same doctor already has this tag name. Otherwise
     * it succeeds only when exactly one row is inserted.
     */
    @Override
    public ResultData<Integer> insertTags(InsertTagsDTO reqVo) {
        ResultData<Integer> result = new ResultData<>();

        // 1 设置为医生标签
        reqVo.setTagType(TagEnum.DOCTOR.getValue());

        // 2 疾病标签去重
        String tagName = reqVo.getTagName();
        List<String> tagsNameList = tagsMapper.selectDoctorTagsByTagsNameAndDoctorId(reqVo.getDoctorId(), tagName);
        // 判断标签已存在
        if (tagsNameList != null && tagsNameList.size() > 0) {
            return result.error("疾病标签已存在，请勿重复添加");
        }

        // 3 新增标签
        PatientMedicalTagsEntity entity = buildEntity(reqVo);
        Integer count = tagsMapper.insertTags(entity);
        if (count == 1) {
            return result.success(null);
        }

        return result.error("疾病标签添加失败！");
    }

    /**
     * Fills in the audit fields: a new UUID, the current create and update times, and version 0.
     * Owner, name and type are copied only when present, so null or empty values leave the
     * entity's defaults in place.
     */
    private PatientMedicalTagsEntity buildEntity(InsertTagsDTO reqVo) {
        PatientMedicalTagsEntity entity = new PatientMedicalTagsEntity();
        String patientId = reqVo.getPatientId();
        String doctorId = reqVo.getDoctorId();
        String tagName = reqVo.getTagName();
        Integer tagType = reqVo.getTagType();

        entity.setXCreateTime(new Date());
        entity.setXUpdateTime(new Date());
        entity.setXVersion(0L);
        entity.setXId(UUIDUtil.getUUID());

        if (!StringUtils.isEmpty(doctorId)) {
            entity.setDoctorId(doctorId);
        }
        if (!StringUtils.isEmpty(patientId)) {
            entity.setPatientId(patientId);
        }
        if (!StringUtils.isEmpty(tagName)) {
            entity.setTagName(tagName);
        }
        // Spring's StringUtils.isEmpty accepts any object and is true for null or an empty string;
        // for this Integer, only null is skipped.
        if(!StringUtils.isEmpty(tagType)) {
            entity.setTagType(tagType);
        }
        return entity;
    }

    /**
     * Deletes only DOCTOR-type tags for this doctor and name. Deleting zero rows, or more than
     * one, is reported as a failure even though the rows are already removed.
     */
    @Override
    public ResultData<Integer> deleteTags(DeleteTagsDTO reqVo) {
        ResultData<Integer> result = new ResultData<>();
        Integer count = tagsMapper.deleteTags(reqVo.getDoctorId(), reqVo.getTagName(), TagEnum.DOCTOR.getValue());
        if (count == 1) {
            return result.success(null);
        }
        return result.error("疾病标签删除失败！");
    }

    @Override
    public ResultData<List<String>> queryTagsName(TeamIdDTO reqVo) {
        ResultData<List<String>> result = new ResultData<>();
        // Only DOCTOR-type tag names for this doctor are returned. A missing doctor id is passed
        // to the query as-is.
        List<String> names = tagsMapper.queryTagName(reqVo.getDoctorId(), TagEnum.DOCTOR.getValue());
        return result.success(names);
    }

    /***
     * 查询患者疾病标签
     */
    @Override
    public ResultData<List<String>> queryPatientTagName(PatientIdDTO reqVo) {
        ResultData<List<String>> result = new ResultData<>();
        String patientId = reqVo.getPatientId();
        // No type filter is passed here; the patient id alone selects the names.
        List<String> names = tagsMapper.queryPatientTagName(patientId);
        return result.success(names);
    }

    /***
     * 删除患者疾病标签
     */
    @Override
    public ResultData<Integer> deletePatientTags(DeletePatientTagsDTO reqVo) {
        ResultData<Integer> result = new ResultData<>();
        // The whole request object is handed to the mapper. A count other than 1 is reported as
        // failure.
        Integer count = tagsMapper.deletePatientTags(reqVo);
        if (count == 1) {
            return result.success(null);
        }
        return result.error("患者疾病标签删除失败！");
    }

    /***
     * 新增患者疾病标签
     */
    @Override
    public ResultData<Integer> insertPatientTags(InsertTagsDTO reqVo) {
        ResultData<Integer> result = new ResultData<>();

        // 1 疾病标签去重
        DeletePatientTagsDTO dto = new DeletePatientTagsDTO();
        dto.setPatientId(reqVo.getPatientId());
        dto.setTagName(reqVo.getTagName());
        List<String> tagsNameList = tagsMapper.selectPatientTagsByTagsNameAndPatientId(dto);
        // 判断标签已存在
        if (tagsNameList != null && tagsNameList.size() > 0) {
            return result.error("此疾病标签已存在，请勿重复添加");
        }

        // 2 新增标签
        reqVo.setTagType(TagEnum.PATIENT.getValue());
        // The type is set to PATIENT only after the duplicate check, so the check itself does not
        // depend on the type.
        PatientMedicalTagsEntity entity = buildEntity(reqVo);
        Integer count = tagsMapper.insertTags(entity);
        if (count == 1) {
            return result.success(null);
        }

        return result.error("疾病标签添加失败！");
    }

    /**
     * Unlike insertPatientTags, an existing tag counts as success. Both branches return the tag
     * name, so repeating the call gives the same result.
     */
    @Override
    public ResultData<String> addPatientTags(InsertTagsDTO reqVo) {
        ResultData<String> result = new ResultData<>();
        // 1 疾病标签去重
        DeletePatientTagsDTO dto = new DeletePatientTagsDTO();
        dto.setPatientId(reqVo.getPatientId());
        dto.setTagName(reqVo.getTagName());
        List<String> tagsNameList = tagsMapper.selectPatientTagsByTagsNameAndPatientId(dto);
        // 标签已存在时直接返回成功
        if (!CollectionUtils.isEmpty(tagsNameList)) {
            return result.success(reqVo.getTagName());
        }

        // 2 新增标签
        reqVo.setTagType(TagEnum.PATIENT.getValue());
        // Same entity construction as the other insert paths, with the type forced to PATIENT just
        // before.
        PatientMedicalTagsEntity entity = buildEntity(reqVo);
        Integer count = tagsMapper.insertTags(entity);
        if (count == 1) {
            return result.success(reqVo.getTagName());
        }

        return result.error("疾病标签添加失败！");
    }

    @Override
    public ResultData<List<String>> getDoctorId(TagNameDTO reqVo) {

        ResultData<List<String>> result = new ResultData<>();

        //根据疾病标签查询有该疾病诊治经验的医生id
        String tagName = reqVo.getTagName();
        // Returns the ids of doctors holding the given tag name. The name is not checked, so a
        // null or empty value goes straight to the query.
        List<String> doctorLists = tagsMapper.getDoctorId(tagName);

        return result.success(doctorLists);
    }

    @Override
    public ResultData<List<PatientMedicalTagsEntity>> patientQueryDoctorTags(DoctorIdVo req) {

        ResultData<List<PatientMedicalTagsEntity>> result = new ResultData<>();
        // A null or empty doctor id returns an error before the mapper is called.
        if (StringUtils.isEmpty(req.getDoctorId())) {
            return result.error("医生id不能为空");
        }
        // The second filter argument is passed as null, so no type is given to the query here.
        List<PatientMedicalTagsEntity> tagList = tagsMapper.patientQueryDoctorTags(req.getDoctorId(), null);
        return result.success(tagList);
    }
}
