package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.model.medicalOpinionTemplateEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 在线咨询的医嘱意见模板（按服务类型区分）
 */
public interface medicalOpinionTemplateMapper {

    /**
     * 根据id删除
     */
    Integer deleteById(@Param("id") Long id);

    /**
     * 新增模板
     */
    Integer insert(medicalOpinionTemplateEntity entity);

    /**
     * 根据id查询模板
     */
    medicalOpinionTemplateEntity getById(@Param("id") Long id);

    /**
     * 修改模板
     */
    Integer update(medicalOpinionTemplateEntity entity);

    /**
     * 医生某服务类型的模板列表
     */
    List<medicalOpinionTemplateEntity> getListMedicalOpinionTemplate(@Param("doctorId") String doctorId,
                                                                     @Param("servType") Integer servType);
}
