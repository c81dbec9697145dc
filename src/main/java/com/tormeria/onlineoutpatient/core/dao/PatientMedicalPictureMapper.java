package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.core.model.PatientMedicalPictureEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 病历图片表(PatientMedicalPicture) 持久层
 */
@Mapper
public interface PatientMedicalPictureMapper {


    /**
     * 批量新增数据
     *
     * @param pojos 实体
     * @return 影响行数
     */
    Integer insertList(@Param("pojos") List<PatientMedicalPictureEntity> pojos);


    /**
     * 通过病历记录ID查询
     * @param recordId 病历记录Id
     * @return 实例对象
     */
    List<PatientMedicalPictureEntity> findByRecordIdAllPatientMedicalPicture(String recordId);


    /**
     * 查询病历图片
     * @param recordId
     * @return
     */
    List<String> queryRecordPictures(String recordId);

    /**
     * Removes every picture linked to the given record id, bound as "recordId".
     */
    Integer deleteRecordPictures(@Param("recordId") String id);
}
