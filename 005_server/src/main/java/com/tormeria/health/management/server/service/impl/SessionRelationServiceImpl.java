package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.health.management.server.entity.SessionRelation;
import com.tormeria.health.management.server.mapper.SessionRelationMapper;
import com.tormeria.health.management.server.service.SessionRelationService;

import org.springframework.stereotype.Service;

/**
 * 就诊人会话关系：通用 CRUD 由 MyBatis-Plus ServiceImpl 提供。
 */
@Service
public class SessionRelationServiceImpl extends ServiceImpl<SessionRelationMapper, SessionRelation> implements SessionRelationService {

}
