package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.UcPatientInfo;

/**
 * <p>
 *  用户表服务类 mapper层
 * </p>
 *
 */
public interface UcPatientInfoMapper extends BaseMapper<UcPatientInfo> {


}
