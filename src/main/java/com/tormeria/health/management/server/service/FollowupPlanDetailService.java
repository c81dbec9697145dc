package com.tormeria.health.management.server.service;

/**
 * <p>
 * 随访计划部分模板 服务类
 * </p>
 */
public interface FollowupPlanDetailService {

}
