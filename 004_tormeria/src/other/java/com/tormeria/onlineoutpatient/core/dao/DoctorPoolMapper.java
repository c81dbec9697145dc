package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 *  医生库Mapper
 *
 */
@Mapper
public interface  DoctorPoolMapper extends BaseMapper<DoctorPoolEntity> {
}
