package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.core.model.MedicalOpinionTemplateEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 意见本模板接口
 */
public interface MedicalOpinionTemplateMapper {

    /**
     * 根据id删除
     * @param id id
     * @return data
     */
    Integer deleteById(@Param("id") String id);

    /**
     *  新增模板
     * @param recordTemplateEntity
     * @return data
     */
    Integer insert(MedicalOpinionTemplateEntity recordTemplateEntity);

    /**
     * 根据id查询单个模板详细
     * @param id
     * @return data
     */
    MedicalOpinionTemplateEntity getById(@Param("id") String id);

    /**
     * 根据id动态更新模板
     * @param recordTemplateEntity
     * @return data
     */
    Integer update(MedicalOpinionTemplateEntity recordTemplateEntity);

    /**
     *  查询所有的模板列表
     * @param doctorId
     * @return data
     */
    List<MedicalOpinionTemplateEntity> getListMedicalOpinionTemplate(@Param("doctorId") String doctorId);
}
