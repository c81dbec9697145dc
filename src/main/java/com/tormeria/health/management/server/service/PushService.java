/*
 * Declares one operation that pushes a MassMessagingEntity.
 */
package com.tormeria.health.management.server.service;

import com.tormeria.health.management.server.entity.MassMessagingEntity;

public interface PushService {

   void  MassMessagingMsgPush(MassMessagingEntity massMessaging);

}
