/*
 * MyBatis-Plus mapper for chronic_quota rows that adds a primary-key lookup as a default method
 * over the inherited BaseMapper.
 */
package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.ChronicQuotaEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 慢病指标预警设置 Mapper
 */
@Mapper
public interface ChronicQuotaMapper extends BaseMapper<ChronicQuotaEntity> {

    /**
     * 按主键查询预警设置
     */
    default ChronicQuotaEntity selectByPrimaryKey(Integer id) {
        // Delegates to selectById, which returns null when no row has this id.
        return selectById(id);
    }
}
