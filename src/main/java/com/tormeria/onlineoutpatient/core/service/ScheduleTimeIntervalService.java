package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestScheduleTimeIntervalVo;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;

import java.util.List;

/**
 * @Description: 排班时间段 service
 */
public interface ScheduleTimeIntervalService {

    /**
     * 根据传入的时间间隔，创建并保存时间间隔数据
     * @param vo
     * @return
     */
    Boolean saveScheduleTimeInterval(RequestScheduleTimeIntervalVo vo);

    /**
     * 更新
     * @param entity 主键ID为必填
     * @return
     */
    Boolean updateScheduleTimeInterval(ScheduleTimeIntervalEntity entity);

    /**
     * 删除
     * @param id 要删除的主键ID
     * @return
     */
    Boolean deleteScheduleTimeInterval(Long id);

    /**
     * 根据主键ID查询
     * @param id 要查询的主建ID
     * @return
     */
    ScheduleTimeIntervalEntity getScheduleTimeIntervalById(Long id);

    /**
     * 根据排班范围的id和医院id查询当前记录
     * @return
     */
    ScheduleTimeIntervalEntity getTimeIntervalByScheduleRangeAndHospitalId(Long scheduleRangeId,Integer hospitalId);

    /**
     * 根据医院id进行查询
     * @param hospitalId
     * @return
     */
    List<ScheduleTimeIntervalEntity> getScheduleTimeIntervalByHospitalId(Long hospitalId);

}
