package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.DocPatientReportLogEntity;
import org.apache.ibatis.annotations.Mapper;

/**
 * 医生-患者慢病上报关联记录 Mapper
 */
@Mapper
public interface DocPatientReportLogMapper extends BaseMapper<DocPatientReportLogEntity> {
}
