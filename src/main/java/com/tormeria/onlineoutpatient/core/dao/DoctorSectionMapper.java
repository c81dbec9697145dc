package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 *  医生科室绑定Mapper
 *
 */
@Mapper
public interface  DoctorSectionMapper extends BaseMapper<DoctorSectionEntity> {
}
