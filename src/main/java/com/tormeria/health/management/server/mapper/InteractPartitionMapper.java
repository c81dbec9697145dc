package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.InteractPartition;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  互动接入表服务类 mapper层
 * </p>
 *
 */
@Mapper
public interface InteractPartitionMapper extends BaseMapper<InteractPartition> {


}
