/*
 * MyBatis-Plus mapper for SensitiveWord that adds no methods and takes all of its CRUD from
 * BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.SensitiveWord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SensitiveWordMapper extends BaseMapper<SensitiveWord> {
}
