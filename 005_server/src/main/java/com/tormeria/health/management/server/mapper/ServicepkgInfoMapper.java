package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.ServicepkgInfoEntity;
import org.apache.ibatis.annotations.Mapper;

/**
 * 服务包 Mapper
 */
@Mapper
public interface ServicepkgInfoMapper extends BaseMapper<ServicepkgInfoEntity> {
}
