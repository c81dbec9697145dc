package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.health.management.server.entity.FollowupPlanDetailEntity;
import com.tormeria.health.management.server.mapper.FollowupPlanDetailMapper;
import com.tormeria.health.management.server.service.FollowupPlanDetailService;

import org.springframework.stereotype.Service;

/**
 * 随访计划部分模板服务：明细表的 CRUD 由 MyBatis-Plus ServiceImpl 经 FollowupPlanDetailMapper 提供
 */
@Service
public class FollowupPlanDetailServiceImpl extends ServiceImpl<FollowupPlanDetailMapper, FollowupPlanDetailEntity> implements FollowupPlanDetailService {
}
