package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 异常事件处理表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface AnomalousEventMapper extends BaseMapper<AnomalousEventEntity> {

}
