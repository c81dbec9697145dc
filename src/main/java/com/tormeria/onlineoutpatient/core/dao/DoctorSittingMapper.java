/*
 * MyBatis mapper for DoctorSittingEntity that adds nothing to the generic CRUD methods inherited
 * from BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSittingEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DoctorSittingMapper extends BaseMapper<DoctorSittingEntity> {
}
