package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.SessionOrder;

/**
 * @ClassName SessionOrderMapper
 * @Description 会话交互记录查询Mapper接口
 */
public interface SessionOrderMapper extends BaseMapper<SessionOrder> {
}
