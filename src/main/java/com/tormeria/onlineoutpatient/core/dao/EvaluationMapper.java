/*
 * MyBatis mapper for EvaluationEntity that declares no queries beyond the generic CRUD methods
 * inherited from BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface EvaluationMapper extends BaseMapper<EvaluationEntity> {
}
