package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionRelEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 医生端科室信息初始表Mapper
 *
 */
@Mapper
public interface DoctorSectionRelMapper extends BaseMapper<DoctorSectionRelEntity> {
}
