package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.ChronicReportInfoEntity;
import org.apache.ibatis.annotations.Mapper;

/**
 * 慢病上报数据 Mapper
 */
@Mapper
public interface ChronicReportInfoMapper extends BaseMapper<ChronicReportInfoEntity> {
}
