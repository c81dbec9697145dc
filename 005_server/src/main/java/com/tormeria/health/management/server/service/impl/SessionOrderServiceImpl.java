package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.health.management.server.entity.SessionOrder;
import com.tormeria.health.management.server.mapper.SessionOrderMapper;
import com.tormeria.health.management.server.service.SessionOrderService;

import org.springframework.stereotype.Service;

/**
 * 会话交互记录：通用 CRUD 由 MyBatis-Plus ServiceImpl 提供。
 */
@Service
public class SessionOrderServiceImpl extends ServiceImpl<SessionOrderMapper, SessionOrder> implements SessionOrderService {

}
