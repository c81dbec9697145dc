/*
 * Registers a MyBatis-Plus generic CRUD service for ScheduleRecordEntity rows, backed by
 * ScheduleRecordMapper; every operation comes from the inherited ServiceImpl.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseScheduleRecordServiceImpl extends ServiceImpl<ScheduleRecordMapper, ScheduleRecordEntity> {
}
