/*
 * Registers a MyBatis-Plus generic CRUD service for ScheduleTimeIntervalEntity rows, backed by
 * ScheduleTimeIntervalDao; every operation comes from the inherited ServiceImpl.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.ScheduleTimeIntervalDao;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseScheduleTimeIntervalServiceImpl extends ServiceImpl<ScheduleTimeIntervalDao,ScheduleTimeIntervalEntity> {

}
