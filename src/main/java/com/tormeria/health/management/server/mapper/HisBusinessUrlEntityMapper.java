/*
 * Gives HisBusinessUrlEntity the generic MyBatis-Plus BaseMapper CRUD methods and adds no
 * statements of its own.
 */
package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.HisBusinessUrlEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface HisBusinessUrlEntityMapper extends BaseMapper<HisBusinessUrlEntity> {
}
