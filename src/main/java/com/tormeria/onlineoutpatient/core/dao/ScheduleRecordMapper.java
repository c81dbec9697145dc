/*
 * MyBatis-Plus mapper for schedule records. It inherits BaseMapper's generic CRUD for
 * ScheduleRecordEntity and adds statements for patient booking, weekly doctor schedules, raising
 * or lowering a schedule's available count, and finding one schedule by doctor, date, range and
 * organ id. It also lists doctor ids and records by filters and returns shift-length statistics.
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
 * 排班记录表(ScheduleRecord) 持久层
 */
@Mapper
public interface ScheduleRecordMapper extends BaseMapper<ScheduleRecordEntity> {

	/**
	 * Takes one DTO, so the mapped statement reads the booking fields straight from its
	 * properties.
	 */
	PaientBookVo patientSubscribe(PatientBookDTO patientBookDTO);

	List<DoctorScheduleWeekVo> queryDoctorSchedule(DoctorScheduleDTO doctorScheduleDTO);

	/**
	 * 预约医生排班挂号数量减一
	 * @return
	 */
	int reduceAvailableCount(@Param("id")Long id);

	/**
	 * 医生排班挂号数量加一
	 * @param id
	 * @return
	 */
	int addAvailableCount(@Param("id")Long id);

	/**
	 * 以 Integer 形式的排班 id 增加可预约数
	 */
	default int addAvailableCount(Integer id) {
		// Bridges Integer ids to the Long overload. A null id passes through as null rather than
		// being unboxed, which would throw NullPointerException.
		return addAvailableCount(id == null ? null : id.longValue());
	}

	
	/**
	 * All four arguments, scheduleDate included, are passed as Strings.
	 */
	ScheduleRecordEntity getEntityByDocIdAndScheduleDate(@Param("docId") String docId, @Param("scheduleDate") String scheduleDate, @Param("scheduleRange") String scheduleRange,@Param("organId")String organId);

	/**
	 * Here scheduleDate is a java.util.Date. In selectByDate the same name carries a String.
	 */
	List<String> selectDocIds(@Param("hospitalId") String hospitalId, @Param("servType") Integer servType, @Param("scheduleDate") Date scheduleDate, @Param("status") Integer status, @Param("endStart") String endStart);

	/**
	 * Same filters as selectDocIds without scheduleDate, for callers that have no date.
	 */
	List<String> selectDocIdsNodate(@Param("hospitalId") String hospitalId, @Param("servType") Integer servType, @Param("status") Integer status, @Param("endStart") String endStart);

    List<ScheduleRecordEntity> selectByDate(@Param("hospitalId") String hospitalId, @Param("servType") Integer servType, @Param("scheduleDate") String scheduleDate,@Param("status") Integer status, @Param("endStart") String endStart);

	/**
	 * Takes the request VO whole, so its properties act as the query parameters.
	 */
	List<DoctorStatisticsVo> getDoctorsShiftLength(DoctorStatisticsReqVo doctorStatisticsReqVo);

}
