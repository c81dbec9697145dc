/*
 * MyBatis mapper for NcefyHisDoctorEntity that offers only the generic CRUD methods inherited from
 * BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.NcefyHisDoctorEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NcefyHisDoctorMapper extends BaseMapper<NcefyHisDoctorEntity> {
}
