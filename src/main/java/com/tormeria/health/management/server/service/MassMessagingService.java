/*
 * Declares storage operations for mass-messaging entities on top of MyBatis-Plus IService: insert,
 * paged query, and clear by message id.
 */
package com.tormeria.health.management.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.health.management.server.entity.MassMessagingEntity;
import com.tormeria.health.management.server.vo.MassMessagingQuerVo;

public interface MassMessagingService extends IService<MassMessagingEntity> {

    int insertPushMassMessaging(MassMessagingEntity massMessaging);

    /**
     * Takes the query object wrapped in a PageRequest and returns a PageResult of entities.
     */
    PageResult<MassMessagingEntity> getPageList(PageRequest<MassMessagingQuerVo> reqVO);

    int clearMassMessaging(String msgId);
}
