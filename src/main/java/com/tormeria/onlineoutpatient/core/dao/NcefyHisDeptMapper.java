/*
 * MyBatis mapper for NcefyHisDeptEntity that offers only the generic CRUD methods inherited from
 * BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.NcefyHisDeptEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NcefyHisDeptMapper extends BaseMapper<NcefyHisDeptEntity> {
}
