/*
 * Gives the generic MyBatis-Plus CRUD service operations for SessionOrder entities and declares no
 * methods of its own.
 */
package com.tormeria.health.management.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.tormeria.health.management.server.entity.SessionOrder;

public interface SessionOrderService extends IService<SessionOrder> {
}
