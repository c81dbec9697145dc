package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.SessionRelation;

/**
 * @ClassName SessionRelationMapper.java
 * @Description 就诊人是否存在、两个人共同存在的会话数量统计查询
 */
public interface SessionRelationMapper extends BaseMapper<SessionRelation> {
}
