/*
 * MyBatis mapper for DoctorTeamEntity that relies only on the generic CRUD methods inherited from
 * MyBatis-Plus BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DoctorTeamMapper extends BaseMapper<DoctorTeamEntity> {

}
