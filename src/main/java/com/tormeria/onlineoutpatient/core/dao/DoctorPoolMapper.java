/*
 * Adds a batch update and two reads grouped by doctor to BaseMapper's CRUD on DoctorPoolEntity.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 医生接诊池 Mapper 接口
 * </p>
 */
@Mapper
public interface DoctorPoolMapper extends BaseMapper<DoctorPoolEntity> {

    /**
     * The list is bound under the name list, which the statement iterates over.
     */
    Integer updateBatch(@Param("list") List<DoctorPoolEntity> doctorPoolEntityList);

    /**
     * 按医生分组查询医生接诊池（网上问诊）
     */
    List<DoctorPoolEntity> getDoctorPoolGroupByDoctorId();

    /**
     * 按医生分组查询医生接诊池（中医问诊）
     */
    List<DoctorPoolEntity> getChineseMedicalDoctorPoolGroupByDoctorId();
}
