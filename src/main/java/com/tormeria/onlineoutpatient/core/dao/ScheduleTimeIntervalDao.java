package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;

/**
 * 班段时间区间设置(ScheduleTimeInterval) 持久层
 */
public interface ScheduleTimeIntervalDao extends BaseMapper<ScheduleTimeIntervalEntity> {



}
