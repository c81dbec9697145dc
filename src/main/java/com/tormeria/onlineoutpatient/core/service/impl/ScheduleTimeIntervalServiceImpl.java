/*
 * Provides create, update, delete and lookup of hospital schedule time intervals by delegating to
 * the base MyBatis-Plus service. Saving expands one request into one entity per list item, all
 * sharing the request's hospital id and remark, and stores them in a single batch. Lookups build a
 * QueryWrapper from an entity whose non-null fields become equality conditions.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestScheduleTimeIntervalVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleTimeSaveListVo;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;
import com.tormeria.onlineoutpatient.core.service.ScheduleTimeIntervalService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleTimeIntervalServiceImpl implements ScheduleTimeIntervalService{

    private static final Logger log = LoggerFactory.getLogger(ScheduleTimeIntervalServiceImpl.class);
    
    @Autowired
    private BaseScheduleTimeIntervalServiceImpl baseService;
    
    @Override
    public Boolean saveScheduleTimeInterval(RequestScheduleTimeIntervalVo timeIntervalVo) {
        // A null list returns false without saving anything.
        List<ScheduleTimeSaveListVo> scheduleTimeSaveListVos = timeIntervalVo.getListVos();
        if (null == scheduleTimeSaveListVos){
            return false;
        }
        Long hospitalId = timeIntervalVo.getHospitalId();
        String remark = timeIntervalVo.getRemark();

        List<ScheduleTimeIntervalEntity> entities =new ArrayList<>();
        // Each item contributes only its range and start and end times. For example, two items for
        // hospital 5 produce two rows, both with hospital 5 and the same remark.
        for (ScheduleTimeSaveListVo saveListVo : scheduleTimeSaveListVos) {
            ScheduleTimeIntervalEntity scheduleTimeIntervalEntity = new ScheduleTimeIntervalEntity();
            scheduleTimeIntervalEntity.setScheduleRange(saveListVo.getScheduleRange());
            scheduleTimeIntervalEntity.setHospitalId(hospitalId);
            scheduleTimeIntervalEntity.setRemark(remark);
            scheduleTimeIntervalEntity.setStartTime(saveListVo.getStartTime());
            scheduleTimeIntervalEntity.setEndTime(saveListVo.getEndTime());
            entities.add(scheduleTimeIntervalEntity);
        }
        log.info("新增排班时段：{}",entities.toString());

        // The batch result is returned as-is as the save outcome.
        Boolean result = baseService.saveBatch(entities);
        return result;

    }

    @Override
    public Boolean updateScheduleTimeInterval(ScheduleTimeIntervalEntity entity) {
        // Updates by the entity's id. The Boolean reports whether the base service saw a row
        // change.
        Boolean result = baseService.updateById(entity);
        return result;
    }

    @Override
    public Boolean deleteScheduleTimeInterval(Long id) {
        // The Boolean reports whether a row with that id was removed.
        Boolean result = baseService.removeById(id);
        return result;
    }

    @Override
    public ScheduleTimeIntervalEntity getScheduleTimeIntervalById(Long id) {
        return baseService.getById(id);
    }

    @Override
    public ScheduleTimeIntervalEntity getTimeIntervalByScheduleRangeAndHospitalId(Long hospitalId, Integer scheduleRange) {
        // Both hospitalId and scheduleRange are set, so the query matches rows with both values.
        // getOne expects at most one interval per hospital and range.
        QueryWrapper queryWrapper = new QueryWrapper();
        ScheduleTimeIntervalEntity entity = new ScheduleTimeIntervalEntity();
        entity.setHospitalId(hospitalId);
        entity.setScheduleRange(scheduleRange);
        queryWrapper.setEntity(entity);
        ScheduleTimeIntervalEntity scheduleTimeIntervalEntity =(ScheduleTimeIntervalEntity) baseService.getOne(queryWrapper);
        return scheduleTimeIntervalEntity;
    }

    @Override
    public List<ScheduleTimeIntervalEntity> getScheduleTimeIntervalByHospitalId(Long hospitalId) {
        // Only hospitalId is set, so this returns every interval for that hospital. A null
        // hospitalId leaves the entity empty, which adds no condition.
        QueryWrapper queryWrapper = new QueryWrapper();
        ScheduleTimeIntervalEntity entity = new ScheduleTimeIntervalEntity();
        entity.setHospitalId(hospitalId);
        queryWrapper.setEntity(entity);
        List<ScheduleTimeIntervalEntity> intervalEntityList =  (List<ScheduleTimeIntervalEntity>)baseService.list(queryWrapper);

        return intervalEntityList;
    }
}
