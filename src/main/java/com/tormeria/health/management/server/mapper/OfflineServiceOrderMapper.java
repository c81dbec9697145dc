package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.OfflineServiceOrderEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 线下服务预约订单 Mapper
 */
@Mapper
public interface OfflineServiceOrderMapper extends BaseMapper<OfflineServiceOrderEntity> {
}
