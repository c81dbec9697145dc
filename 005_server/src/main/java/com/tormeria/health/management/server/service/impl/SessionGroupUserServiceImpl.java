package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.health.management.server.entity.SessionGroupUser;
import com.tormeria.health.management.server.mapper.SessionGroupUserMapper;
import com.tormeria.health.management.server.service.SessionGroupUserService;

import org.springframework.stereotype.Service;

/**
 * 患者就诊人会话分组记录：通用 CRUD 由 MyBatis-Plus ServiceImpl 提供。
 */
@Service
public class SessionGroupUserServiceImpl extends ServiceImpl<SessionGroupUserMapper, SessionGroupUser> implements SessionGroupUserService {

}
