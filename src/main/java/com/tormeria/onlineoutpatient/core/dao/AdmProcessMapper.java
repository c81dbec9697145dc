package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.core.model.AdmProcessEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 接入流程咨询记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface AdmProcessMapper{

    /**
     * 插入流程咨询记录
     * @param entity
     */
    Integer insert(AdmProcessEntity entity);

}
