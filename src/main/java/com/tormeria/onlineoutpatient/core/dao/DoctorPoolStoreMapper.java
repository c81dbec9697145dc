/*
 * Generic MyBatis-Plus CRUD for DoctorPoolStoreEntity through BaseMapper; @Mapper lets MyBatis
 * register it.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolStoreEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DoctorPoolStoreMapper extends BaseMapper<DoctorPoolStoreEntity> {

}
