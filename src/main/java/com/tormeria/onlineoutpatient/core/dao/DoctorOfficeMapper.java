package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorOfficeEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 医生科室表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DoctorOfficeMapper extends BaseMapper<DoctorOfficeEntity> {

}
