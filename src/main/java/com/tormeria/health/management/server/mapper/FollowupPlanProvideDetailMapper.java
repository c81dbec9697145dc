/*
 * MyBatis-Plus mapper that gives followup_plan_provide_detail rows the inherited BaseMapper CRUD
 * operations, with nothing added.
 */
package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.FollowupPlanProvideDetailEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface FollowupPlanProvideDetailMapper extends BaseMapper<FollowupPlanProvideDetailEntity> {
}
