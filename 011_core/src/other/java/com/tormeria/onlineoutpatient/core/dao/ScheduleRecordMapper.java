/*
 * Declares schedule record queries and updates on top of BaseMapper<ScheduleRecordEntity>: booking
 * details, weekly schedules, available-count changes, lookup by doctor and date, doctor id lists
 * and shift statistics.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.DoctorScheduleDTO;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorScheduleWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.PaientBookVo;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsVo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * Mapper 接口
 * </p>
 */
@Mapper
public interface ScheduleRecordMapper extends BaseMapper<ScheduleRecordEntity> {

    /**
     * 询问生成门诊单 相关信息
     * @param patientBookDTO
     * @return
     */
    PaientBookVo patientSubscribe(PatientBookDTO patientBookDTO);

    List<DoctorScheduleWeekVo> queryDoctorSchedule(DoctorScheduleDTO DoctorScheduleDTO);

    /**
     * Counterpart of addAvailableCount; both identify the schedule by an Integer bound as id.
     */
    int reduceAvailableCount(@Param("id") Integer id);

    int addAvailableCount(@Param("id") Integer id);

    /**
     * The date arrives as a String, while selectDocIds takes a java.util.Date under the same
     * scheduleDate name, so the two statements receive different types.
     */
    ScheduleRecordEntity getEntityByDocIdAndScheduleDate(@Param("docId")String docId,@Param("scheduleDate") String date, @Param("scheduleRange") String scheduleRange,@Param("organId") String organId);

    List<String> selectDocIds(@Param("hospitalId")String hospitalId, @Param("servType") Integer servType, @Param("scheduleDate") Date date, @Param("status")Integer status, @Param("endStart") String endStart);

    /**
     * Uses the same filters as selectDocIds without the date; the Java parameter named time is
     * bound as endStart.
     */
    List<String> selectDocIdsNodate(@Param("hospitalId")String hospitalId, @Param("servType") Integer servType,@Param("status")Integer status, @Param("endStart") String time);

    /**
     * Like selectDocIds, but takes the date as a String and returns whole entities instead of ids.
     */
    List<ScheduleRecordEntity> selectByDate(@Param("hospitalId")String hospitalId, @Param("servType") Integer servType, @Param("scheduleDate") String date, @Param("status")Integer status, @Param("endStart") String endStart);

    List<DoctorStatisticsVo> getDoctorsShiftLength(DoctorStatisticsReqVo doctorStatisticsReqVo);
}
