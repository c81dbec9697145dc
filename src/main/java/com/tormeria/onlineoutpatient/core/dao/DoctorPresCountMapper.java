package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorPresCountEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 医生处方余量 Mapper，只用 BaseMapper 的通用增删改查
 */
@Mapper
public interface DoctorPresCountMapper extends BaseMapper<DoctorPresCountEntity> {

}
