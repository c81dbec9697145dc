package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.FollowupPlanEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 随访计划大模板 Mapper
 */
@Mapper
public interface FollowupPlanMapper extends BaseMapper<FollowupPlanEntity> {
}
