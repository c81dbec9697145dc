package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.ServicepkgServiceInfoEntity;
import org.apache.ibatis.annotations.Mapper;

/**
 * 服务包服务项 Mapper
 */
@Mapper
public interface ServicepkgServiceInfoMapper extends BaseMapper<ServicepkgServiceInfoEntity> {
}
